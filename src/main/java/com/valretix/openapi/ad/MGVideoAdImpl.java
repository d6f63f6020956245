/*
 * Wraps the VideoAdStrategy singleton for video ads. load() checks the SDK and the activity, sets
 * alreadyCallLoad and starts the strategy with a new ProxyListener; show() needs that flag, clears
 * it and asks the strategy to play the ad for the block id. The ProxyListener turns load, display,
 * click, dismiss and error events into callback calls, and isValid() asks the strategy once a load
 * has been made.
 */
package com.valretix.openapi.ad;

import android.app.Activity;
import android.util.Log;

import com.valretix.ValreTixAdSDK;
import com.valretix.ValretixVideoAd;
import com.valretix.core.strategy.VideoAdStrategy;
import com.valretix.openapi.MGVideoAd;
import com.valretix.openapi.base.BaseAd;
import com.valretix.openapi.other.LenovoVideoCallback;

public class MGVideoAdImpl extends BaseAd<MGVideoAd.VideoCallback> implements MGVideoAd {

    public MGVideoAdImpl(Activity activity, String blockId, VideoCallback adCallback) {
        super(activity, blockId, adCallback);
    }

    @Override
    public void show() {
        // A show without a prior load() is refused with code 1020, reported through onPlayFailed.
        if (!alreadyCallLoad) {
            if (mCallback != null) {
                mCallback.onPlayFailed(1020, "please call load() first");
            }
        } else {
            // Cleared before playing, so one load() permits one show(); isValid() is false
            // afterwards until load() runs again.
            alreadyCallLoad = false;
            // No listener is passed here; the only listener this class gives the strategy is the
            // one handed to init() in load().
            VideoAdStrategy.get().show(mActivity.get(), mMediaBlockId);
        }
    }


    @Override
    public void load() {
        if (!ValreTixAdSDK.isSdkReady()) {
            if (mCallback != null) {
                mCallback.onLoadedFailed(-1, "did nor init ValreTix sdk");
            }
            return;
        }
        if (mActivity.get() != null) {
            alreadyCallLoad = true;
            VideoAdStrategy.get().init(mActivity.get(), mMediaBlockId, new ProxyListener());
        } else {
            if (mCallback != null) {
                mCallback.onLoadedFailed(-1, "activity and blockId won'n be null");
            }
        }
    }

    @Override
    public boolean isValid() {
        if (!alreadyCallLoad) {
            Log.d("tag_valretix", "isValid: false, by didn't call load()");
            return false;
        }
        return VideoAdStrategy.get().isReady(mMediaBlockId);
    }


    private class ProxyListener implements
        ValretixVideoAd.AdListener {

        @Override
        public void onAdLoaded() {
            if (mCallback != null) {
                mCallback.onLoaded();
            }
        }

        @Override
        public void onAdLoadFailed(int code, String msg) {
            Log.d("tag_valretix", "load failed , code=" + code + "  msg=" + msg);
            if (mCallback != null) {
                mCallback.onLoadedFailed(code, msg);
            }
        }

        @Override
        public void onAdDisplayed(String blockId) {
            if (mCallback != null) {
                // A callback of the imported special subtype gets its own start method instead of
                // onPlay().
                if (mCallback instanceof LenovoVideoCallback) {
                    ((LenovoVideoCallback) mCallback)
                        .onLenovoVideoStart();
                } else {
                    mCallback.onPlay();
                }
            }
        }

        @Override
        public void onAdClicked(String blockId) {
            if (mCallback != null) {
                mCallback.onClick();
            }
        }

        @Override
        public void onAdDismissed(String blockId, boolean reward) {
            if (mCallback != null) {
                // The reward flag is reported before the close, so the callback learns whether to
                // reward before handling the close.
                mCallback.onReward(reward);
                mCallback.onClose();
            }
        }

        @Override
        public void onAdError(String blockId, int code, String msg) {
            Log.d("tag_valretix", "play failed , code=" + code + "  msg=" + msg);
            if (mCallback != null) {
                mCallback.onPlayFailed(code, msg);
            }
        }
    }
}
