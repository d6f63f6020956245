/*
 * Groups a banner ad's two listeners: one for the load result and one for events after it is
 * shown, each event carrying the block id.
 */
package com.valretix;

public interface ValretixBannerAd {

    interface AdLoadListener {
        void onAdLoaded(String blockId);

        void onAdLoadFailed(String blockId, int errorCode, String msg);
    }

    interface AdInteractionListener {
        void onAdClicked(String blockId);

        void onAdDisplay(String blockId);

        void onAdClose(String blockId);

        void onAdError(String blockId, int errorCode, String msg);
    }
}
