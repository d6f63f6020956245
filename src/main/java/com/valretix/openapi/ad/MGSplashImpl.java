/*
 * Loads and shows a splash ad in one step through the SplashDriver singleton, inside a container
 * the caller provides with an optional skip view. The container and the skip view are held through
 * weak references, so loadAndShow() checks that the activity, the container and the block id are
 * still present before starting. A new ProxyListener per call turns the driver's ready, present,
 * click, dismiss, failure and tick events into callback calls.
 */
package com.valretix.openapi.ad;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.valretix.ValreTixAdSDK;
import com.valretix.ValretixAdsError;
import com.valretix.ValretixSplashAdListener;
import com.valretix.core.strategy.driver.SplashDriver;
import com.valretix.openapi.MGSplashAd;
import com.valretix.openapi.base.BaseAd;

import java.lang.ref.WeakReference;

public class MGSplashImpl extends BaseAd<MGSplashAd.SplashCallback> implements MGSplashAd {

    /**
     * Weak references, so this object does not keep the caller's views alive; get() returns null
     * once they are collected.
     */
    WeakReference<ViewGroup> mContainer;
    WeakReference<View> mSkipView;

    public MGSplashImpl(Activity activity, String mediaBlockId, ViewGroup container, View skipView,
        SplashCallback adCallback) {
        super(activity, mediaBlockId, adCallback);
        mContainer = new WeakReference<>(container);
        mSkipView = new WeakReference<>(skipView);
    }

    @Override
    public void loadAndShow() {
        if (!ValreTixAdSDK.isSdkReady()) {
            if (mCallback != null) {
                mCallback.onFailed(-1, "did nor init ValreTix sdk");
            }
            return;
        }
        if (mActivity.get() != null && mContainer.get() != null && !TextUtils
            .isEmpty(mMediaBlockId)) {
            // The skip view is not checked and may be passed as null, while a null container stops
            // the load with onFailed.
            SplashDriver.get()
                .load(mActivity.get(), mContainer.get(), mSkipView.get(), mMediaBlockId,
                    new ProxyListener());
        } else {
            if (mCallback != null) {
                mCallback.onFailed(-1, "activity、container and blockId params won'n be null");
            }
        }
    }

    @Override
    public void load() {

    }

    private class ProxyListener implements ValretixSplashAdListener {

        @Override
        public void onAdsReady(String mgBlockId) {
            if (mCallback != null) {
                mCallback.onReady();
            }
        }

        @Override
        public void onAdsPresent(String mgBlockId) {
            if (mCallback != null) {
                mCallback.onShow();
            }
        }

        @Override
        public void onAdsClick(String mgBlockId) {
            if (mCallback != null) {
                mCallback.onClick();
            }
        }

        @Override
        public void onAdsDismissed(String mgBlockId,
            ValreTixAdSDK.FinishState result) {
            if (mCallback != null) {
                mCallback.onClose();
            }
        }

        @Override
        public void onAdsFailure(String mgBlockId,
            ValretixAdsError error, String message) {
            if (mCallback != null) {
                // The error enum's ordinal becomes the numeric code, so reordering ValretixAdsError
                // constants changes the reported codes.
                mCallback.onFailed(error.ordinal(), message);
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (mCallback != null) {
                mCallback.onTick(millisUntilFinished);
            }
        }
    }
}
