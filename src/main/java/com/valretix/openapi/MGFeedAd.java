/*
 * A feed ad load, with callbacks for the loaded list or the error and for each ad's show and
 * click.
 */
package com.valretix.openapi;

import com.valretix.ads.api.MGFeedData;

import java.util.List;

public interface MGFeedAd {

    void load();

    interface FeedADLoadCallback {
        void onLoaded(List<MGFeedData> feedAds);

        void onLoadFailed(int code, String msg);
    }

    interface FeedADInteractCallback {
        void onShow();

        void onClick();
    }
}
