/*
 * Banners go through one engine of type "Banner", keyed by our block id. load hands the engine's
 * result to the app's load listener. chooseAndShow stores the interaction listener that the
 * engine's later events are sent to, and release drops that listener and destroys the ready ad.
 */
package com.valretix.core.banner;

import android.app.Activity;
import android.view.ViewGroup;

import com.valretix.ValretixAdsError;
import com.valretix.ValretixBannerAd;
import com.valretix.ads.api.AdSlot;
import com.valretix.core.MediationEngine;
import com.valretix.platform.BasePlatform;

import java.util.HashMap;
import java.util.Map;

/** Banners over the mediation engine, by our block id. */
public class BannerStrategy {

    private static final BannerStrategy sInstance = new BannerStrategy();

    private final MediationEngine mEngine = new MediationEngine("Banner");
    /**
     * Filled only by chooseAndShow, so events that come before a show reach no listener.
     */
    private final Map<String, ValretixBannerAd.AdInteractionListener> mShowListeners = new HashMap<>();

    public static BannerStrategy getInstance() {
        return sInstance;
    }

    public void load(AdSlot adSlot, final Activity activity, final ValretixBannerAd.AdLoadListener listener) {
        final String blockId = adSlot.getBlockId();
        mEngine.load(blockId, activity, new MediationEngine.Callback() {
            @Override
            public void onLoaded(BasePlatform adapter) {
                listener.onAdLoaded(blockId);
            }

            @Override
            public void onFailed(ValretixAdsError error, String msg) {
                // The code is the error's ordinal, so the codes follow the enum's declaration
                // order.
                listener.onAdLoadFailed(blockId, error.ordinal(), msg);
            }

            @Override
            public void onEvent(BasePlatform adapter, int status, String msg) {
                // Looked up at each event, so the listener of the latest show on this block hears
                // it.
                ValretixBannerAd.AdInteractionListener showListener = mShowListeners.get(blockId);
                if (showListener == null) {
                    return;
                }
                // Statuses not named here, such as a reward, are dropped.
                if (status == BasePlatform.STATUS_SHOWN) {
                    showListener.onAdDisplay(blockId);
                } else if (status == BasePlatform.EVENT_CLICK) {
                    showListener.onAdClicked(blockId);
                } else if (status == BasePlatform.STATUS_CLOSED) {
                    showListener.onAdClose(blockId);
                } else if (status == BasePlatform.STATUS_SHOW_FAILED) {
                    showListener.onAdError(blockId, ValretixAdsError.SHOW_FAILED.ordinal(), msg);
                }
            }
        });
    }

    public void chooseAndShow(String blockId, final ViewGroup container, final Activity activity,
        ValretixBannerAd.AdInteractionListener listener) {
        // Checked before storing, so a not-ready call reports only to this listener and keeps the
        // block's earlier listener.
        if (!mEngine.isReady(blockId)) {
            listener.onAdError(blockId, ValretixAdsError.SHOW_FAILED.ordinal(), "AD is not ready.");
            return;
        }
        // Stored before show, so a shown event raised during show already finds it.
        mShowListeners.put(blockId, listener);
        mEngine.show(blockId, container, activity);
    }

    public boolean isLoadSuccessful(String blockId) {
        return mEngine.isReady(blockId);
    }

    public void release(String blockId) {
        mShowListeners.remove(blockId);
        mEngine.release(blockId);
    }
}
