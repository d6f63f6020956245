/*
 * Callbacks for one splash ad block: ready, shown, clicked, dismissed with its FinishState,
 * failed, plus the countdown ticks.
 */
package com.valretix;

public interface ValretixSplashAdListener {

    void onAdsReady(String mgBlockId);

    void onAdsPresent(String mgBlockId);

    void onAdsClick(String mgBlockId);

    void onAdsDismissed(String mgBlockId, ValreTixAdSDK.FinishState result);

    void onAdsFailure(String mgBlockId, ValretixAdsError error, String message);

    void onTick(long millisUntilFinished);
}
