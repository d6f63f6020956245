/*
 * Splash ads go through one engine of type "Splash". When a channel is ready, the driver tells the
 * app, wires the skip view and shows at once in the container. Skipping releases the ad and
 * reports a skipped dismissal, and a close from the ad reports a completed one.
 */
package com.valretix.core.strategy.driver;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.valretix.ValreTixAdSDK;
import com.valretix.ValretixAdsError;
import com.valretix.ValretixSplashAdListener;
import com.valretix.core.MediationEngine;
import com.valretix.platform.BasePlatform;

/** Splash ads over the mediation engine: loaded, then shown in the container at once. */
public class SplashDriver {

    private static final SplashDriver sInstance = new SplashDriver();

    private final MediationEngine mEngine = new MediationEngine("Splash");

    public static SplashDriver get() {
        return sInstance;
    }

    public void load(final Activity activity, final ViewGroup container, final View skipView,
        final String blockId, final ValretixSplashAdListener listener) {
        mEngine.load(blockId, activity, new MediationEngine.Callback() {
            @Override
            public void onLoaded(BasePlatform adapter) {
                // Ready is told before the show, so the app hears it ahead of present.
                listener.onAdsReady(blockId);
                if (skipView != null) {
                    skipView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Releasing takes the ad out of the engine's ready map, so the
                            // adapter's later close is quiet and the app hears the dismissal just
                            // once, as skipped.
                            mEngine.release(blockId);
                            listener.onAdsDismissed(blockId, ValreTixAdSDK.FinishState.SKIPPED);
                        }
                    });
                }
                // Shown straight from the load callback, with no isReady call left to the app.
                mEngine.show(blockId, container, activity);
            }

            @Override
            public void onFailed(ValretixAdsError error, String msg) {
                listener.onAdsFailure(blockId, error, msg);
            }

            @Override
            public void onEvent(BasePlatform adapter, int status, String msg) {
                if (status == BasePlatform.STATUS_SHOWN) {
                    listener.onAdsPresent(blockId);
                } else if (status == BasePlatform.EVENT_CLICK) {
                    listener.onAdsClick(blockId);
                } else if (status == BasePlatform.STATUS_CLOSED) {
                    // Only an ad that was not skipped gets here, so this dismissal is marked
                    // completed.
                    listener.onAdsDismissed(blockId, ValreTixAdSDK.FinishState.COMPLETED);
                } else if (status == BasePlatform.STATUS_SHOW_FAILED) {
                    listener.onAdsFailure(blockId, ValretixAdsError.SHOW_FAILED, msg);
                }
            }
        });
    }
}
