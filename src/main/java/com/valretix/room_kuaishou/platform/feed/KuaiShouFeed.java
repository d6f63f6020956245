/*
 * Adapts the Kuaishou native ad SDK to the feed-ad adapter contract. preload validates the request
 * and stores its context, params and listener, then a posted task initialises the SDK and asks for
 * up to three native ads. ProxyLoadListener wraps each returned ad in a KuaiShouFeedData, records
 * it in mDataTable and hands the list to the load listener. When the host registers a view, the
 * ad's cached FeedAdLayout is placed in the container, and ProxyInteractListener relays and
 * reports the SDK's click and show callbacks. Every path updates mStatusCode, and release drops
 * the per-ad cache entries.
 */
package com.valretix.room_kuaishou.platform.feed;

import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.kwad.sdk.KsAdSDK;
import com.kwad.sdk.export.i.IAdRequestManager;
import com.kwad.sdk.export.i.KsNativeAd;
import com.kwad.sdk.nativead.KsImage;
import com.kwad.sdk.protocol.model.AdScene;
import com.valretix.ads.api.FeedAdLoadListener;
import com.valretix.ads.api.FeedAdParams;
import com.valretix.ads.api.MGFeedData;
import com.valretix.adutil.network.ReportHelper;
import com.valretix.common.utils.LogUtil;
import com.valretix.core.bean.AdRequest;
import com.valretix.openapi.MGFeedAd;
import com.valretix.platform.feed.BaseFeedAdAdapter;
import com.valretix.platform.feed.FeedAdLayout;
import com.valretix.room_kuaishou.thirdparty.KuaiShouClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class KuaiShouFeed extends BaseFeedAdAdapter {

    private static final String TAG = "ValretixAds_KuaiShouFeed";

    /**
     * Stays 0 until preload runs. It becomes 1 when preload accepts a request, 2 when the SDK
     * returns ads, 3 just before they are delivered, and 4 on any error path.
     */
    private int mStatusCode = 0;

    private Context mContext;
    private FeedAdLoadListener mLoadListener;
    private FeedAdParams mFeedAdParams;
    /**
     * Keyed by the KsNativeAd object, so registering the same ad again reuses its layout instead
     * of building a new one.
     */
    private Map<Object, FeedAdLayout> mFeedAdViewTable = new HashMap<Object, FeedAdLayout>();
    /**
     * Maps each KsNativeAd to the wrapper created for it on load, so registerViewForInteraction
     * can hand that wrapper to the interaction proxy.
     */
    private Map<Object, MGFeedData> mDataTable = new HashMap<>();
    /**
     * Set by preload and sent by reportEvent, so any report made before preload carries null.
     */
    private String mBlockId;

    @Override
    public boolean isSDKIncluded() {
        return true;
    }

    @Override
    public int getStatusCode() {
        return mStatusCode;
    }

    @Override
    public boolean isSupported() {
        // Requires API level 16 or newer; below that, preload reports an error instead of loading.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }

    @Override
    public boolean isTimeout() {
        // Always false, so this adapter never reports itself as timed out.
        return false;
    }

    @Override
    public void preload(Context context, AdRequest adRequest, FeedAdLoadListener adLoadListener) {
        if (isSupported()) {
            LogUtil.d(TAG, "preload: ");
            // All four checks must pass. A null context, a missing or empty block id, or absent
            // params ends in error 4001 below.
            if (context != null && adRequest != null && !TextUtils.isEmpty(adRequest.getOurBlockId()) && adRequest.getAdRequestParams() != null) {
                Object params = adRequest.getAdRequestParams();
                if (params instanceof FeedAdParams) {
                    mBlockId = adRequest.getOurBlockId();
                    mFeedAdParams = (FeedAdParams) params;
                    mContext = context;
                    mLoadListener = adLoadListener;
                    mStatusCode = 1;

                    // SDK 在首次请求时初始化
                    postTask(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                KuaiShouClient.initSDK(mContext, mThirdPartyAppKey);

                                // The third-party block id must parse as a long. A non-numeric
                                // value throws NumberFormatException, which lands in the catch
                                // below.
                                AdScene scene = new AdScene(Long.parseLong(mThirdPartyBlockId));
                                int adCount = mFeedAdParams.getAdCount();
                                // Clamps the requested count to 0..3: a request for 5 asks for 3,
                                // and a request for -2 asks for 0.
                                if (adCount <= 0) {
                                    adCount = 0;
                                } else if (adCount > 3) {
                                    adCount = 3;
                                }
                                scene.adNum = adCount;

                                // Results arrive on ProxyLoadListener, which updates the status
                                // and notifies mLoadListener.
                                KsAdSDK.getAdManager().loadNativeAd(scene, new ProxyLoadListener());
                            } catch (Exception e) {
                                LogUtil.e(TAG, "Unknown error for load ad: " + e.getMessage());
                                mStatusCode = 4;
                                if (mLoadListener != null) {
                                    mLoadListener.onAdError(-1, "Unknown error for load ad: " + e.getMessage());
                                }
                            }
                        }
                    });
                } else {
                    mStatusCode = 4;
                    if (adLoadListener != null) {
                        adLoadListener.onAdError(4001, "Invalid arguments.");
                    }
                }
            } else {
                mStatusCode = 4;
                if (adLoadListener != null) {
                    adLoadListener.onAdError(4001, "Invalid arguments.");
                }
            }
        } else {
            mStatusCode = 4;
            LogUtil.e(TAG, "preload: Android System version must be more than or equal 16");
            if (adLoadListener != null) {
                adLoadListener.onAdError(-1, "Android System version must be more than or equal 16");
            }
        }
    }

    @Override
    public void registerViewForInteraction(ViewGroup convertView, ViewGroup adContainer, List<View> clickableViewList, List<View>
            creativeViewList, Object realFeedAd, MGFeedAd.FeedADInteractCallback listener) {
        LogUtil.d(TAG, "KuaiShowFeed Register view, current item view is visible? " + isVisibleToUser(convertView));

        try {
            // Cleared first so that a recycled container holds only this ad's layout.
            adContainer.removeAllViews();
            if (realFeedAd instanceof KsNativeAd) {
                reportEvent("14");

                // Builds or reuses the cached layout. getMediaView detaches it from any previous
                // parent first, because addView would throw if it still had one.
                View adView = getMediaView(realFeedAd);
                if (adView instanceof FeedAdLayout) {
                    adContainer.addView(adView);
                } else {
                    LogUtil.w(TAG, "没有添加广告视图");
                }

                // Null once release has run for this ad. The interaction proxy then still reports
                // events but does not call the host callback.
                MGFeedData feedAd = mDataTable.get(realFeedAd);
                // The container itself is the only view registered with the SDK as clickable.
                List<View> vlist = new ArrayList<>();
                vlist.add(adContainer);
                ((KsNativeAd) realFeedAd).registerViewForInteraction(adContainer, vlist, new ProxyInteractListener(feedAd, listener));
            } else {
                LogUtil.w(TAG, "没有添加广告视图2");
            }
        } catch (Throwable e) {
            LogUtil.e(TAG, "An error occurred while registering the interactive view. -->" + e);
        }
    }

    @Override
    public void release(Object feedAd) {
        if (feedAd != null) {
            reportEvent("07");

            // 释放资源
            mFeedAdViewTable.remove(feedAd);
            mDataTable.remove(feedAd);
        }
    }

    /**
     * Returns null when the object is not a KsNativeAd and has no cached layout. Only KsNativeAd
     * keys are ever stored here, so the cast in the cached branch holds.
     */
    public View getMediaView(Object realFeedAd) {
        FeedAdLayout layout = null;
        if (mFeedAdViewTable.containsKey(realFeedAd)) {
            layout = mFeedAdViewTable.get(realFeedAd);
            updateFeedAdLayout((KsNativeAd) realFeedAd, layout);
        } else if (realFeedAd instanceof KsNativeAd) {
            layout = new FeedAdLayout(mContext);
            updateFeedAdLayout((KsNativeAd) realFeedAd, layout);
            mFeedAdViewTable.put(realFeedAd, layout);
        }

        return layout;
    }

    private void updateFeedAdLayout(KsNativeAd realFeedAd, FeedAdLayout adLayout) {
        // A view can have only one parent, so a layout reused from the cache is detached before it
        // is added again.
        if (adLayout.getParent() != null) {
            ((ViewGroup) adLayout.getParent()).removeView(adLayout);
        }

        // 设置预览图地址
        List<KsImage> images = realFeedAd.getImageList();
        // The first image becomes the placeholder; an ad with no images gets an empty URL instead.
        if (images != null && images.size() > 0) {
            KsImage image = images.get(0);
            adLayout.setHolderImageUrl(image.getImageUrl());
        } else {
            adLayout.setHolderImageUrl("");
        }

        View mediaView = realFeedAd.getVideoView(mContext, true);
        // The video view is swapped in only when it is not already attached elsewhere. Otherwise
        // the layout keeps its current content.
        if (mediaView != null && mediaView.getParent() == null) {
            adLayout.updateAdView(mediaView);
        }
    }

    public void reportEvent(String type) {
        // Each report carries the event type, mSolicitedPlatformName, a fixed DSP version string
        // and the block id from preload.
        ReportHelper.Builder builder = new ReportHelper.Builder().setEventType(type).setDspId(mSolicitedPlatformName).setDspVersion("2.8.0.2")
                .setBlockId(mBlockId);
        ReportHelper.getInstance().reportFeedAd(builder);
    }

    private class ProxyLoadListener implements IAdRequestManager.NativeAdListener {

        @Override
        public void onError(int code, String message) {
            LogUtil.w(TAG, "onError:" + code + " " + message);

            // Any SDK load error is passed on as code 100103, with the SDK's own code and message
            // in the text.
            mStatusCode = 4;
            if (mLoadListener != null) {
                mLoadListener.onAdError(100103, "code:" + code + "   message:" + message);
            }
        }

        @Override
        public void onNativeAdLoad(@Nullable final List<KsNativeAd> adList) {

            if (adList != null && adList.size() > 0) {
                LogUtil.d(TAG, "onNativeAdLoad: ");
                mStatusCode = 2;

                reportEvent("04");

                final List<MGFeedData> feedAds = new ArrayList<>();
                for (KsNativeAd realFeedAd : adList) {
                    if (adList != null) {
                        LogUtil.d(TAG, "Kuaishou feed Item Type : " + realFeedAd.getMaterialType());
                        // Each wrapper holds this adapter, so its registerView and release calls
                        // come back here.
                        MGFeedData feedAd = new KuaiShouFeedData(KuaiShouFeed.this, realFeedAd);
                        mDataTable.put(realFeedAd, feedAd);
                        feedAds.add(feedAd);
                    }
                }

                if (feedAds.size() == 0) {
                    LogUtil.d(TAG, "all ad can't be use ");
                    mStatusCode = 4;
                    if (mLoadListener != null) {
                        mLoadListener.onAdError(100101, "request success, but have not any ad can be use");
                    }
                } else {
                    // Delivery is posted as a separate task. Status 3 is set inside that task just
                    // before onAdLoaded, so the status stays 2 until the task runs.
                    postTask(new Runnable() {
                        @Override
                        public void run() {
                            mStatusCode = 3;
                            if (mLoadListener != null) {
                                mLoadListener.onAdLoaded(feedAds);
                            }
                        }
                    });
                }
            } else {
                LogUtil.d(TAG, "request success, but have not any ad can be use");
                // A null or empty list counts as a failed load, with code 1001.
                mStatusCode = 4;
                if (mLoadListener != null) {
                    mLoadListener.onAdError(1001, "request success, but have not any ad can be use");
                }
            }
        }
    }

    private class ProxyInteractListener implements KsNativeAd.AdInteractionListener {

        private MGFeedData mMGFeedData;
        private MGFeedAd.FeedADInteractCallback mListener;

        public ProxyInteractListener(MGFeedData mMGFeedData, MGFeedAd.FeedADInteractCallback listener) {
            this.mMGFeedData = mMGFeedData;
            this.mListener = listener;
        }

        @Override
        public void onAdClicked(View view, KsNativeAd ksNativeAd) {
            if (ksNativeAd != null) {
                LogUtil.d(TAG, "onAdClicked: ");
                reportEvent("06");
                // The host callback fires only if the wrapper was still mapped at registration;
                // the event report is sent either way.
                if (mListener != null && mMGFeedData != null) {
                    mListener.onClick();
                }
            }
        }

        @Override
        public void onAdShow(KsNativeAd ksNativeAd) {
            if (ksNativeAd != null) {
                LogUtil.d(TAG, "onAdShow : title : " + ksNativeAd.getActionDescription() + ", desc : " + ksNativeAd.getAdDescription());
                reportEvent("05");
                if (mListener != null && mMGFeedData != null) {
                    mListener.onShow();
                }
            }
        }
    }
}
