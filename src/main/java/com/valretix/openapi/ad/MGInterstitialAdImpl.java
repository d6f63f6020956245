/*
 * Wraps the InsertAdStrategy singleton for interstitial ads behind the public API. load()
 * registers the activity, the block id and a single ProxyListener with the strategy through
 * init(), and show() asks it to display the ad under the same block id. alreadyCallLoad gates both
 * show() and isValid(), and the ProxyListener maps load, display, click, close and error events
 * onto the callback.
 */
package com.valretix.openapi.ad;

import android.app.Activity;
import android.util.Log;

import com.valretix.ValreTixAdSDK;
import com.valretix.ValretixInterstitialAd;
import com.valretix.core.strategy.InsertAdStrategy;
import com.valretix.openapi.MGInterstitialAd;
import com.valretix.openapi.base.BaseAd;

public class MGInterstitialAdImpl extends BaseAd<MGInterstitialAd.InterstitialCallback> implements
    MGInterstitialAd {

    /**
     * One listener per instance, passed to both init() and showAd().
     */
    ProxyListener mProxyListener = new ProxyListener();

    public MGInterstitialAdImpl(Activity activity, String blockId, InterstitialCallback adCallback) {
        super(activity, blockId, adCallback);
    }

    @Override
    public void show() {
        // Without a prior load() the show is refused with code 1020 instead of reaching the
        // strategy.
        if (!alreadyCallLoad) {
            if (mCallback != null) {
                mCallback.onShowFailed(1020, "please call load() first");
            }
        } else {
            // Cleared before showing, so each load() allows one show(); a second show() without a
            // new load() fails with 1020, and isValid() returns false.
            alreadyCallLoad = false;
            InsertAdStrategy.get().showAd(mActivity.get(), mMediaBlockId, mProxyListener);
        }
    }

    @Override
    public void load() {
        if (!ValreTixAdSDK.isSdkReady()) {
            if (mCallback != null) {
                mCallback.onLoadFailed(-1, "did nor init ValreTix sdk");
            }
            return;
        }
        if (mActivity.get() != null) {
            alreadyCallLoad = true;
            // init() is what load() uses to start the strategy for this block id, with the
            // listener attached.
            InsertAdStrategy.get().init(mActivity.get(), mMediaBlockId, mProxyListener);
        } else {
            if (mCallback != null) {
                mCallback.onLoadFailed(-1, "activity and blockId won'n be null");
            }
        }
    }

    @Override
    public boolean isValid() {
        if (!alreadyCallLoad) {
            Log.d("tag_valretix", "isValid: false, by didn't call load()");
            return false;
        }
        return InsertAdStrategy.get().isReady(mMediaBlockId, false);
    }


    private class ProxyListener
            implements ValretixInterstitialAd.AdInteractionListener,
            ValretixInterstitialAd.AdLoadListener {

        @Override
        public void onAdLoaded(String blockId) {
            if (mCallback != null) {
                mCallback.onLoaded();
            }
        }

        @Override
        public void onAdLoadFailed(String blockId, int code, String msg) {
            if (mCallback != null) {
                mCallback.onLoadFailed(code, msg);
            }
        }

        @Override
        public void onAdClicked() {
            if (mCallback != null) {
                mCallback.onClick();
            }
        }

        @Override
        public void onAdDisplayed() {
            if (mCallback != null) {
                mCallback.onShow();
            }
        }

        @Override
        public void onAdDismissed() {
            if (mCallback != null) {
                mCallback.onClose();
            }
        }

        @Override
        public void onAdError(int code, String msg) {
            if (mCallback != null) {
                mCallback.onShowFailed(code, msg);
            }
        }
    }
}
