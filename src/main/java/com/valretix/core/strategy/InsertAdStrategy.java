/*
 * Interstitials go through one engine of type "Interstitial". init starts the load and hands its
 * result to the load listener. showAd stores a per-block interaction listener and then shows, and
 * the engine's events, including a show-failed for a block that isn't ready, reach that listener.
 */
package com.valretix.core.strategy;

import android.app.Activity;

import com.valretix.ValretixAdsError;
import com.valretix.ValretixInterstitialAd;
import com.valretix.common.utils.LogUtil;
import com.valretix.core.MediationEngine;
import com.valretix.platform.BasePlatform;

import java.util.HashMap;
import java.util.Map;

/** Interstitials over the mediation engine, by our block id. */
public class InsertAdStrategy {

    private static final InsertAdStrategy sInstance = new InsertAdStrategy();

    private final MediationEngine mEngine = new MediationEngine("Interstitial");
    /**
     * The latest showAd listener of each block, which receives every later event of that block.
     */
    private final Map<String, ValretixInterstitialAd.AdInteractionListener> mShowListeners = new HashMap<>();

    public static InsertAdStrategy get() {
        return sInstance;
    }

    /**
     * Starts loading at once; the load listener hears ready or the last channel's error.
     */
    public void init(final Activity activity, final String blockId,
        final ValretixInterstitialAd.AdLoadListener listener) {
        mEngine.load(blockId, activity, new MediationEngine.Callback() {
            @Override
            public void onLoaded(BasePlatform adapter) {
                listener.onAdLoaded(blockId);
            }

            @Override
            public void onFailed(ValretixAdsError error, String msg) {
                listener.onAdLoadFailed(blockId, error.ordinal(), msg);
            }

            @Override
            public void onEvent(BasePlatform adapter, int status, String msg) {
                ValretixInterstitialAd.AdInteractionListener showListener = mShowListeners.get(blockId);
                if (showListener == null) {
                    return;
                }
                if (status == BasePlatform.STATUS_SHOWN) {
                    showListener.onAdDisplayed();
                } else if (status == BasePlatform.EVENT_CLICK) {
                    showListener.onAdClicked();
                } else if (status == BasePlatform.STATUS_CLOSED) {
                    showListener.onAdDismissed();
                } else if (status == BasePlatform.STATUS_SHOW_FAILED) {
                    showListener.onAdError(ValretixAdsError.SHOW_FAILED.ordinal(), msg);
                }
            }
        });
    }

    public void showAd(final Activity activity, String blockId,
        ValretixInterstitialAd.AdInteractionListener listener) {
        // Stored first, so when nothing is ready the engine's show-failed reaches it through the
        // load callback. That happens only if init was called for this block.
        mShowListeners.put(blockId, listener);
        // Interstitials have no container, so it is null.
        mEngine.show(blockId, null, activity);
    }

    /** Whether the block's ad is ready; log tells it to the log as well. */
    public boolean isReady(String blockId, boolean log) {
        boolean ready = mEngine.isReady(blockId);
        if (log) {
            LogUtil.d("ValretixAds_Insert", blockId + " ready: " + ready);
        }
        return ready;
    }
}
