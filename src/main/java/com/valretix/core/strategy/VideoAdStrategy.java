/*
 * Rewarded videos go through one engine of type "Video". init loads and maps every event straight
 * to the same app listener. A reward is remembered and reported with the dismissal rather than on
 * its own.
 */
package com.valretix.core.strategy;

import android.app.Activity;

import com.valretix.ValretixAdsError;
import com.valretix.ValretixVideoAd;
import com.valretix.core.MediationEngine;
import com.valretix.platform.BasePlatform;

/** Rewarded videos over the mediation engine, by our block id. */
public class VideoAdStrategy {

    private static final VideoAdStrategy sInstance = new VideoAdStrategy();

    private final MediationEngine mEngine = new MediationEngine("Video");

    public static VideoAdStrategy get() {
        return sInstance;
    }

    public void init(final Activity activity, final String blockId, final ValretixVideoAd.AdListener listener) {
        mEngine.load(blockId, activity, new MediationEngine.Callback() {
            // Kept in this load's callback, so each init starts with no reward.
            private boolean mRewarded;

            @Override
            public void onLoaded(BasePlatform adapter) {
                listener.onAdLoaded();
            }

            @Override
            public void onFailed(ValretixAdsError error, String msg) {
                listener.onAdLoadFailed(error.ordinal(), msg);
            }

            @Override
            public void onEvent(BasePlatform adapter, int status, String msg) {
                if (status == BasePlatform.STATUS_SHOWN) {
                    listener.onAdDisplayed(blockId);
                } else if (status == BasePlatform.EVENT_CLICK) {
                    listener.onAdClicked(blockId);
                } else if (status == BasePlatform.STATUS_REWARDED) {
                    // Not told to the app here; onAdDismissed carries it.
                    mRewarded = true;
                } else if (status == BasePlatform.STATUS_CLOSED) {
                    listener.onAdDismissed(blockId, mRewarded);
                } else if (status == BasePlatform.STATUS_SHOW_FAILED) {
                    // Also comes with a null adapter when show is called and nothing is ready.
                    listener.onAdError(blockId, ValretixAdsError.SHOW_FAILED.ordinal(), msg);
                }
            }
        });
    }

    public void show(final Activity activity, String blockId) {
        // Videos have no container, so it is null.
        mEngine.show(blockId, null, activity);
    }

    public boolean isReady(String blockId) {
        return mEngine.isReady(blockId);
    }
}
