/*
 * Loads fixed native ads through the FixedNativeAdStrategy singleton and reports them to the
 * caller's load callback. load() checks the SDK, then the activity and the block id, then starts a
 * load with a ProxyListener created once in the constructor; that listener's AdEvent handler
 * forwards only loaded and failed events.
 */
package com.valretix.openapi.ad;

import android.app.Activity;
import android.text.TextUtils;

import com.valretix.ValreTixAdSDK;
import com.valretix.ads.api.AdError;
import com.valretix.ads.api.AdSlot;
import com.valretix.core.strategy.AdEvent;
import com.valretix.core.strategy.AdEventListener;
import com.valretix.core.strategy.FixedNativeAdStrategy;
import com.valretix.openapi.MGNativeAd;
import com.valretix.openapi.base.BaseAd;

import java.util.List;

public class MGNativeImpl extends BaseAd<MGNativeAd.NativeAdLoadCallback> implements
    MGNativeAd {

    private ProxyListener mProxyListener;
    private AdSlot mAdSlot;

    public MGNativeImpl(Activity activity, AdSlot slot,
        NativeAdLoadCallback nativeAdLoadCallback) {
        super(activity, slot.getBlockId(), nativeAdLoadCallback);
        mProxyListener = new ProxyListener();
        mAdSlot = slot;
    }

    @Override
    public void load() {
        if (!ValreTixAdSDK.isSdkReady()) {
            if (mCallback != null) {
                mCallback.onLoadFailed(-1, "did nor init ValreTix sdk");
            }
            return;
        }
        // A missing activity or an empty block id fails the load.
        if (mActivity.get() == null || TextUtils.isEmpty(mAdSlot.getBlockId())) {
            if (mCallback != null) {
                mCallback.onLoadFailed(-1,
                    "activity and blockId won'n be null");
            }
            return;
        }
        // Marked only after the checks pass, just before the request goes to the strategy.
        alreadyCallLoad = true;
        FixedNativeAdStrategy.getInstance()
            .loadAd(mActivity.get(), mAdSlot, mProxyListener);
    }

    private class ProxyListener implements AdEventListener {

        @Override
        public void onEvent(AdEvent adEvent) {
            switch (adEvent.getType()) {
                case AdEvent.TYPE_LOADED:
                    if (mCallback != null) {
                        // The first extra is cast to a raw List and passed on unchecked; any other
                        // type there throws ClassCastException.
                        mCallback.onLoaded((List) adEvent.getExtras()[0]);
                    }
                    break;
                case AdEvent.TYPE_FAILED:
                    if (mCallback != null) {
                        // A failure event must carry an AdError as its first extra; its code and
                        // message become the callback's arguments.
                        AdError error = (AdError) adEvent.getExtras()[0];
                        mCallback.onLoadFailed(error.getErrorCode(), error.getErrorMsg());
                    }
                    break;
            }

        }
    }
}
