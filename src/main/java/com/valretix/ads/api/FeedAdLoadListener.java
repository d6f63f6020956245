/*
 * Result of a feed ad request: either an error code with a message, or the list of loaded ads.
 */
package com.valretix.ads.api;

import java.util.List;

public interface FeedAdLoadListener {

    void onAdError(int errCode, String errMsg);

    void onAdLoaded(List<MGFeedData> feedAds);
}
