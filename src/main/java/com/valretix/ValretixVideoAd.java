/*
 * A single listener for a video ad's whole run, from load through display and click to a dismissal
 * that carries a reward flag.
 */
package com.valretix;

public interface ValretixVideoAd {

    interface AdListener {
        void onAdLoaded();

        void onAdLoadFailed(int code, String msg);

        void onAdDisplayed(String blockId);

        void onAdClicked(String blockId);

        void onAdDismissed(String blockId, boolean reward);

        void onAdError(String blockId, int code, String msg);
    }
}
