/*
 * Loads feed ads through the FeedAdStrategy singleton using the caller's FeedAdParams and passes
 * the list or the error to the load callback. The constructor initialises the strategy with the
 * activity; load() then checks the SDK, the activity and the params before starting the request
 * with a fresh LoadListener.
 */
package com.valretix.openapi.ad;

import android.app.Activity;
import android.text.TextUtils;

import com.valretix.ValreTixAdSDK;
import com.valretix.ads.api.FeedAdLoadListener;
import com.valretix.ads.api.FeedAdParams;
import com.valretix.ads.api.MGFeedData;
import com.valretix.core.strategy.FeedAdStrategy;
import com.valretix.openapi.MGFeedAd;
import com.valretix.openapi.base.BaseAd;

import java.util.List;

public class MGFeedAdImpl extends BaseAd<MGFeedAd.FeedADLoadCallback> implements MGFeedAd {

    FeedAdParams mParams;

    public MGFeedAdImpl(Activity activity, FeedAdParams feedAdParams,
        FeedADLoadCallback feedADLoadCallback) {
        super(activity, feedAdParams.getBlockId(), feedADLoadCallback);
        mParams = feedAdParams;
        // Runs on every construction, before load(), so the strategy is initialised even if the
        // load is later rejected.
        FeedAdStrategy.getInstance().init(activity);
    }

    @Override
    public void load() {
        if (!ValreTixAdSDK.isSdkReady()) {
            if (mCallback != null) {
                mCallback.onLoadFailed(-1, "did nor init ValreTix sdk");
            }
            return;
        }
        // The load fails early if the activity is gone, the params are missing or the block id is
        // empty.
        if (mActivity.get() == null || mParams == null || TextUtils
            .isEmpty(mParams.getBlockId())) {
            if (mCallback != null) {
                mCallback.onLoadFailed(-1,
                    "activity, params adn blockId won'n be null");
            }
            return;
        }
        alreadyCallLoad = true;
        // Each call creates its own LoadListener, so every request reports to the listener made
        // for it.
        FeedAdStrategy.getInstance().loadAd(mParams, new LoadListener());
    }

    private class LoadListener implements FeedAdLoadListener {

        @Override
        public void onAdError(int errCode, String errMsg) {
            if (mCallback != null) {
                mCallback.onLoadFailed(errCode, errMsg);
            }
        }

        @Override
        public void onAdLoaded(List<MGFeedData> feedAds) {
            // The list from the strategy is handed over as is.
            if (mCallback != null) {
                mCallback.onLoaded(feedAds);
            }
        }
    }

}
