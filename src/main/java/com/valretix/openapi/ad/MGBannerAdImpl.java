/*
 * Adapts the BannerStrategy singleton to the public banner API, keyed by the block id taken from
 * the AdSlot. load() and show() each check the SDK or the activity, set alreadyCallLoad, and hand
 * the strategy one ProxyListener that turns its load and interaction events into calls on the
 * caller's callback. isValid() and destroy() then ask the strategy about, or release, the same
 * block id.
 */
package com.valretix.openapi.ad;

import android.app.Activity;
import android.util.Log;
import android.view.ViewGroup;

import com.valretix.ValreTixAdSDK;
import com.valretix.ValretixBannerAd;
import com.valretix.ads.api.AdSlot;
import com.valretix.core.banner.BannerStrategy;
import com.valretix.openapi.MGBannerAd;
import com.valretix.openapi.base.BaseAd;

public class MGBannerAdImpl extends BaseAd<MGBannerAd.BannerAdCallback> implements MGBannerAd {

    private AdSlot mAdSlot;
    /**
     * Created once in the constructor and reused for both load() and show(), so the strategy
     * always reports to the same forwarding object.
     */
    private ProxyListener mProxyListener;

    public MGBannerAdImpl(Activity activity, AdSlot adSlot, MGBannerAd.BannerAdCallback adCallback) {
        super(activity, adSlot.getBlockId(), adCallback);
        mAdSlot = adSlot;
        mProxyListener = new ProxyListener();
    }

    @Override
    public void show(ViewGroup container) {
        if (mActivity.get() != null) {
            alreadyCallLoad = true;
            BannerStrategy.getInstance().chooseAndShow(mMediaBlockId, container, mActivity.get(),
                mProxyListener);
        } else {
            if (mCallback != null) {
                mCallback.onLoadFailed(-1, "activity and blockId won'n be null");
            }
        }
    }

    @Override
    public void destroy() {
        // Releases whatever the strategy holds under this block id; alreadyCallLoad is left as it
        // is.
        BannerStrategy.getInstance().release(mMediaBlockId);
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
            BannerStrategy.getInstance().load(mAdSlot, mActivity.get(), mProxyListener);
        } else {
            if (mCallback != null) {
                mCallback.onLoadFailed(-1, "activity and blockId won'n be null");
            }
        }
    }

    @Override
    public boolean isValid() {
        if (!alreadyCallLoad) {
            Log.d("tag_valretix", "isReady: false, by didn't call load()");
            return false;
        }
        return BannerStrategy.getInstance().isLoadSuccessful(mMediaBlockId);
    }

    private class ProxyListener
            implements ValretixBannerAd.AdLoadListener, ValretixBannerAd.AdInteractionListener {

        @Override
        public void onAdLoaded(String blockId) {
            if (mCallback != null) {
                mCallback.onLoaded();
            }
        }

        @Override
        public void onAdLoadFailed(String blockId, int errorCode, String msg) {
            if (mCallback != null) {
                mCallback.onLoadFailed(errorCode, msg);
            }
        }

        @Override
        public void onAdClicked(String blockId) {
            if (mCallback != null) {
                mCallback.onClick();
            }
        }

        @Override
        public void onAdDisplay(String blockId) {
            if (mCallback != null) {
                mCallback.onShow();
            }
        }

        @Override
        public void onAdClose(String blockId) {
            if (mCallback != null) {
                mCallback.onCLose();
            }
        }

        @Override
        public void onAdError(String blockId, int errorCode, String msg) {
            if (mCallback != null) {
                mCallback.onShowFailed(errorCode, msg);
            }
        }
    }
}
