/*
 * Exposes one Baidu NativeResponse through the MGFeedData getters: title, description and picture
 * URLs come straight from the response, while the action text and rating are fixed. registerView
 * and release do no work of their own; they hand the wrapped response to the BaiduFeed adapter
 * passed in, so that adapter must outlive this object.
 */
package com.valretix.room_baidu.platform.feed;

import android.view.View;
import android.view.ViewGroup;

import com.baidu.mobad.feeds.NativeResponse;
import com.valretix.ads.api.MGFeedData;
import com.valretix.openapi.MGFeedAd;

import java.util.List;

/**
 * MGFeedData view of one Baidu native ad. View registration and release go back through the
 * adapter that created it.
 */
public class BaiduFeedData implements MGFeedData {

    private final NativeResponse realAd;
    private final BaiduFeed platform;

    public BaiduFeedData(NativeResponse ad, BaiduFeed adAdapter) {
        realAd = ad;
        platform = adAdapter;
    }

    @Override
    public String getTitle() {
        return realAd.getTitle();
    }

    @Override
    public String getDescription() {
        return realAd.getDesc();
    }

    @Override
    public String getIconUrl() {
        return realAd.getIconUrl();
    }

    @Override
    public String getImageUrl() {
        return realAd.getImageUrl();
    }

    @Override
    public String getActionText() {
        // Fixed label, the same for every ad, since nothing is read from the response.
        return "查看详情";
    }

    @Override
    public double getRating() {
        // Always 0; no rating is read from the response.
        return 0;
    }

    @Override
    public void registerView(ViewGroup convertView, ViewGroup adContainer, List<View> clickableViewList,
        List<View> creativeViewList, MGFeedAd.FeedADInteractCallback listener) {
        // The raw NativeResponse goes as the adapter's untyped feedAd argument.
        platform.registerViewForInteraction(convertView, adContainer, clickableViewList, creativeViewList,
            realAd, listener);
    }

    @Override
    public void release() {
        // Release goes through the adapter with the same response object that registerView passed.
        platform.release(realAd);
    }
}
