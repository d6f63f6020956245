/*
 * Groups an interstitial ad's load listener, which is keyed by block id, and its display listener,
 * whose events carry no block id.
 */
package com.valretix;

public interface ValretixInterstitialAd {

    interface AdLoadListener {
        void onAdLoaded(String blockId);

        void onAdLoadFailed(String blockId, int code, String msg);
    }

    interface AdInteractionListener {
        void onAdClicked();

        void onAdDisplayed();

        void onAdDismissed();

        void onAdError(int code, String msg);
    }
}
