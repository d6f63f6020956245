package com.valretix.ads.api;

import android.view.View;
import android.view.ViewGroup;

import com.valretix.openapi.MGFeedAd;

import java.util.List;

/** One loaded feed ad. */
public interface MGFeedData {

    /**
     * Text and links for the app's own layout. registerView then ties the ad's show and clicks to
     * that layout.
     */
    String getTitle();

    String getDescription();

    String getIconUrl();

    String getImageUrl();

    String getActionText();

    double getRating();

    /** Shows the ad in adContainer and reports its show and clicks to listener. */
    void registerView(ViewGroup convertView, ViewGroup adContainer, List<View> clickableViewList,
        List<View> creativeViewList, MGFeedAd.FeedADInteractCallback listener);

    void release();
}
