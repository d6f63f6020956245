/*
 * Exposes one Kuaishou native ad through MGFeedData. Text, image, action label and rating are read
 * straight from the wrapped ad, while registerView and release are forwarded to the adapter that
 * created the wrapper and keeps its caches.
 */
package com.valretix.room_kuaishou.platform.feed;

import android.view.View;
import android.view.ViewGroup;

import com.kwad.sdk.export.i.KsNativeAd;
import com.kwad.sdk.nativead.KsImage;
import com.valretix.ads.api.MGFeedData;
import com.valretix.openapi.MGFeedAd;
import com.valretix.platform.feed.BaseFeedAdAdapter;

import java.util.List;

public class KuaiShouFeedData implements MGFeedData{

    private BaseFeedAdAdapter platform;
    private KsNativeAd realAd;

    public KuaiShouFeedData(BaseFeedAdAdapter adAdapter, KsNativeAd ad) {
        platform = adAdapter;
        realAd = ad;
    }

    @Override
    public String getTitle() {
        // Always empty; the ad's text is available through getDescription.
        return "";
    }

    @Override
    public String getDescription() {
        return  realAd.getAdDescription();
    }

    @Override
    public String getIconUrl() {
        // Uses the first entry of the ad's image list, the same one getImageUrl returns. It falls
        // back to an empty string when the list is missing or empty, or when that image is null or
        // not valid.
        if (realAd != null
                && realAd.getImageList() != null
                && !realAd.getImageList().isEmpty()) {

            KsImage image = realAd.getImageList().get(0);
            if (image != null && image.isValid()) {
                return image.getImageUrl();
            }
        }
        return "";
    }

    @Override
    public String getImageUrl() {
        if (realAd != null
                && realAd.getImageList() != null
                && !realAd.getImageList().isEmpty()) {

            KsImage image = realAd.getImageList().get(0);
            if (image != null && image.isValid()) {
                return image.getImageUrl();
            }
        }
        return "";
    }

    @Override
    public String getActionText() {
        // Interaction type 1 gets its own label. Type 2, any other value, and a null ad keep the
        // default.
        String action = "查看详情";
        if (realAd != null) {
            switch (realAd.getInteractionType()) {
                case 1:
                    action = "立即下载";
                    break;
                case 2:
                    action = "查看详情";
                    break;
                default:
                    break;
            }
        }
        return action;
    }

    @Override
    public double getRating() {
        return realAd.getAppScore();
    }

    @Override
    public void registerView(ViewGroup convertView, ViewGroup adContainer, List<View> clickableViewList, List<View>
            creativeViewList, final MGFeedAd.FeedADInteractCallback listener) {
        if (platform != null) {
            // Passes the wrapped ad as the key, matching the entries the adapter stored on load.
            platform.registerViewForInteraction(convertView, adContainer, clickableViewList, creativeViewList, realAd, listener);
        }
    }

    @Override
    public void release() {
        if (platform != null) {
            // Also keyed by the wrapped ad, so the adapter drops this ad's layout and wrapper.
            platform.release(realAd);
        }
    }
}
