/*
 * Loads express native ads through the ExpressNativeAdStrategy singleton and reports the result to
 * the caller's load callback. load() checks the SDK, the activity and the block id before handing
 * the slot and one reused LoadListener to the strategy, which answers with AdEvent objects.
 */
package com.valretix.openapi.ad;

import android.app.Activity;
import android.text.TextUtils;

import com.valretix.ValreTixAdSDK;
import com.valretix.ads.api.AdError;
import com.valretix.ads.api.AdSlot;
import com.valretix.core.strategy.AdEvent;
import com.valretix.core.strategy.AdEventListener;
import com.valretix.core.strategy.ExpressNativeAdStrategy;
import com.valretix.openapi.MGExpressAd;
import com.valretix.openapi.base.BaseAd;

import java.util.List;

public class MGExpressAdImpl extends BaseAd<MGExpressAd.ExpressAdLoadCallback> implements
    MGExpressAd {

    private AdSlot mAdSlot;
    private LoadListener mLoadListener;

    public MGExpressAdImpl(Activity activity, AdSlot slot,
        ExpressAdLoadCallback adLoadCallback) {
        super(activity, slot.getBlockId(), adLoadCallback);
        mAdSlot = slot;
        mLoadListener = new LoadListener();
    }

    @Override
    public void load() {
        if (!ValreTixAdSDK.isSdkReady()) {
            if (mCallback != null) {
                mCallback.onLoadFailed(-1, "did nor init ValreTix sdk");
            }
            return;
        }
        // The load is rejected when the activity is gone or the block id is empty.
        if (mActivity.get() == null || TextUtils.isEmpty(mAdSlot.getBlockId())) {
            if (mCallback != null) {
                mCallback.onLoadFailed(-1,
                    "activity and blockId won'n be null");
            }
            return;
        }
        // Set only once every check has passed, so a rejected load leaves the flag untouched.
        alreadyCallLoad = true;
        ExpressNativeAdStrategy.getInstance()
            .loadAd(mActivity.get(), mAdSlot, mLoadListener);
    }

    private class LoadListener implements AdEventListener {

        @Override
        public void onEvent(AdEvent adEvent) {
            // Only loaded and failed events are forwarded; any other event type falls through the
            // switch and is ignored.
            switch (adEvent.getType()) {
                case AdEvent.TYPE_LOADED:
                    if (mCallback != null) {
                        // The first extra must be the ad list; the raw cast passes it on
                        // unchecked, and a different type there throws ClassCastException.
                        mCallback.onLoaded((List) adEvent.getExtras()[0]);
                    }
                    break;
                case AdEvent.TYPE_FAILED:
                    if (mCallback != null) {
                        // On failure the first extra must be an AdError, whose code and message
                        // are passed through.
                        AdError error = (AdError) adEvent.getExtras()[0];
                        mCallback.onLoadFailed(error.getErrorCode(), error.getErrorMsg());
                    }
                    break;
            }
        }
    }
}
