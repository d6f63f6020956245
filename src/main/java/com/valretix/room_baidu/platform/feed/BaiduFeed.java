/*
 * Feed adapter for the Baidu SDK. preload validates the request and stores it, then in a posted
 * task initialises the SDK and requests native ads at the accepted image size. ProxyListener
 * receives the results, wraps each NativeResponse in a BaiduFeedData stored in mDataTable under
 * that response, and hands the list to the load listener in a further posted task.
 * registerViewForInteraction looks up the wrapper, builds an XNativeView inside the container and
 * forwards clicks and exposures, while release removes the table entry. mStatusCode becomes 1 on a
 * valid preload, 2 when ads arrive, 3 once they are delivered and 4 on any error.
 */
package com.valretix.room_baidu.platform.feed;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baidu.mobad.feeds.BaiduNative;
import com.baidu.mobad.feeds.NativeErrorCode;
import com.baidu.mobad.feeds.NativeResponse;
import com.baidu.mobad.feeds.RequestParameters;
import com.baidu.mobads.component.XNativeView;
import com.valretix.ads.api.FeedAdLoadListener;
import com.valretix.ads.api.FeedAdParams;
import com.valretix.ads.api.MGFeedData;
import com.valretix.adutil.network.ReportHelper;
import com.valretix.common.utils.LogUtil;
import com.valretix.core.bean.AdRequest;
import com.valretix.openapi.MGFeedAd;
import com.valretix.platform.feed.BaseFeedAdAdapter;
import com.valretix.platform.feed.FeedAdLayout;
import com.valretix.room_baidu.platform.thirdparty.BaiDuSDKController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Provide a view that contains feed ads.
 *
 */
public class BaiduFeed extends BaseFeedAdAdapter {
    private final static String TAG = "ValretixAds_BaiduFeed";


    private Context mContext;
    private String mBlockId;
    private FeedAdParams mFeedAdParams;
    private FeedAdLoadListener mLoadListener;
    private MGFeedAd.FeedADInteractCallback mInteractionListener;
    private int mStatusCode = 0;
    /**
     * Maps each SDK NativeResponse to its wrapper: filled in onNativeLoad, read by
     * registerViewForInteraction and emptied one item at a time by release.
     */
    private Map<Object, MGFeedData> mDataTable = new HashMap<>();
    /**
     * Created in preload's posted task; registerViewForInteraction dereferences it, so a preload
     * must have run its task first.
     */
    private ProxyListener mProxyListener = null;

    @Override
    public int getStatusCode() {
        return mStatusCode;
    }

    @Override
    public boolean isTimeout() {
        // This adapter tracks no load timeout and always reports false.
        return false;
    }

    @Override
    public void preload(Context context, AdRequest adRequest, final FeedAdLoadListener listener) {
        LogUtil.d(TAG, "preload: ");

        Object params = null;
        // params is assigned inside the condition and checked only after the earlier checks pass;
        // any missing piece sets status 4 and reports error 4001.
        if (context == null || adRequest == null || TextUtils.isEmpty(adRequest.getOurBlockId())
                || (params = adRequest.getAdRequestParams()) == null) {
            mStatusCode = 4;
            if (listener != null) {
                listener.onAdError(4001, "Invalid arguments.");
            }
            return;
        }

        // Params of any other type fail the same way, with status 4 and error 4001.
        if (!(params instanceof FeedAdParams)) {
            mStatusCode = 4;
            if (listener != null) {
                listener.onAdError(4001, "Invalid arguments.");
            }
            return;
        }

        mBlockId = adRequest.getOurBlockId();
        mFeedAdParams = (FeedAdParams) params;
        mContext = context;
        mLoadListener = listener;
        mStatusCode = 1;
        // SDK setup runs later through postTask; preload itself returns as soon as the state is
        // stored.
        postTask(new Runnable() {
            @Override
            public void run() {
                BaiDuSDKController.getInstance().init(mContext, mThirdPartyAppKey);

                mProxyListener = new ProxyListener();
                // The SDK gets the base class's third-party block id and app key; mBlockId is only
                // used in reports.
                BaiduNative baidu = new BaiduNative(mContext, mThirdPartyBlockId, mProxyListener);
                // Asks for creatives at the size the caller accepts, the same size later given to
                // the ad root view.
                RequestParameters requestParameters = new RequestParameters.Builder()
                        .setWidth(mFeedAdParams.getImageAcceptedWidth())
                        .setHeight(mFeedAdParams.getImageAcceptedHeight())
                        .downloadAppConfirmPolicy(1)
                        .build();
                baidu.setCacheVideoOnlyWifi(true);
                reportEvent("03");
                baidu.makeRequest(requestParameters);
            }
        });
    }

    @Override
    public void registerViewForInteraction(ViewGroup convertView, ViewGroup adContainer,
                List<View> clickableViewList, List<View> creativeViewList, Object feedAd, final MGFeedAd.FeedADInteractCallback listener) {
        // The lookup uses the same object that onNativeLoad used as the key, so an item that was
        // released, or never loaded, sets null here.
        mProxyListener.setFeedAd(mDataTable.get(feedAd));
        LogUtil.d(TAG, "[Baidu] Register view, current item view is visible? " + isVisibleToUser(convertView));
        // Kept in a field for the SDK's own click callback; this ad's click and show events go to
        // the listener registered with it.
        mInteractionListener = listener;
        // Earlier content is cleared, so reusing a container for another item replaces its ad.
        adContainer.removeAllViews();

        // Only NativeResponse items get a view; any other object leaves the container empty and
        // logs a warning.
        if(feedAd instanceof NativeResponse){
            reportEvent("14");
            final NativeResponse nr = (NativeResponse)feedAd;
            FeedAdLayout adRoot = new FeedAdLayout(mContext);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(mFeedAdParams.getImageAcceptedWidth(), mFeedAdParams.getImageAcceptedHeight());
            adRoot.setLayoutParams(layoutParams);
            XNativeView xNativeView = new XNativeView(mContext);
            xNativeView.setNativeItem(nr);
            adRoot.addView(xNativeView);
            adContainer.addView(adRoot);
            // Registered on the whole ad container, so the SDK reports clicks and exposure for
            // that view to the listener below.
            nr.registerViewForInteraction(adContainer, new NativeResponse.AdInteractionListener() {
                @Override
                public void onAdClick() {
                    reportEvent("06");
                    if (listener != null) {
                        listener.onClick();
                    }
                }

                @Override
                public void onADExposed() {
                    LogUtil.d(TAG, "onAdShow : title : "+nr.getTitle()+", desc : "+nr.getDesc());
                    reportEvent("05");
                    if (listener != null) {
                        listener.onShow();
                    }
                }

                @Override
                public void onADStatusChanged() {
                    // 状态变化，每次调用getAdStatus会有所不同
                }
            });
        }else{
            LogUtil.w(TAG, "没有添加广告视图2");
        }
    }

    @Override
    public void release(Object feedAd) {
        // Only the mapping is dropped; a later registerViewForInteraction with this item finds no
        // wrapper.
        mDataTable.remove(feedAd);
    }

    @Override
    public boolean isSDKIncluded() {
        // Always true, unlike the banner adapter, which asks the SDK controller.
        return true;
    }

    /**
     * 上报广告事件
     *
     */
    public void reportEvent(String eventType){
        // Each report carries the requested platform name and mBlockId, so every event after one
        // preload shares that block id.
        ReportHelper.Builder builder = new ReportHelper.Builder()
                .setEventType(eventType)
                .setDspId(mSolicitedPlatformName)
                .setDspVersion("2.8.0.2")
                .setBlockId(mBlockId);
        ReportHelper.getInstance().reportFeedAd(builder);
    }

    private class ProxyListener implements BaiduNative.FeedLpCloseListener {

        private MGFeedData mMGFeedData;

        public void setFeedAd(MGFeedData feedAd) {
            mMGFeedData = feedAd;
        }

        @Override
        public void onLpClosed() {
            Log.d(TAG, "onLpClosed: ");
            // 着陆页关闭
            reportEvent("07");
        }

        @Override
        public void onAdClick(NativeResponse nativeResponse) {
            LogUtil.d(TAG, "onAdClick: ");
            // 广告点击
            reportEvent("06");

            // On a click, both this SDK callback and the per-ad listener from
            // registerViewForInteraction report an event and call onClick when their listener is
            // set.
            if (mInteractionListener != null && nativeResponse != null) {
                mInteractionListener.onClick();
            }
        }

        @Override
        public void onNativeLoad(List<NativeResponse> list) {
            // A null or empty list is a failure with code 1001, the same as onNativeFail.
            if (list == null || list.isEmpty()) {
                LogUtil.e(TAG, "Load ads error, code=1001, message=返回数据为空");
                mStatusCode = 4;
                if (mLoadListener != null) {
                    mLoadListener.onAdError(1001, "No AD ready.");
                }
                return;
            }

            mStatusCode = 2;
            reportEvent("04");
            final List<MGFeedData> feedAds = new ArrayList<>();
            for (NativeResponse realFeedAd : list) {
                MGFeedData feedAd = new BaiduFeedData(realFeedAd, BaiduFeed.this);
                // 此处将对像推入Table
                mDataTable.put(realFeedAd, feedAd);
                feedAds.add(feedAd);
            }
            // Delivery is posted after status 2 is set and every wrapper is in the table, and
            // status 3 is set just before the listener runs.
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

        @Override
        public void onNativeFail(NativeErrorCode nativeErrorCode) {
            // The SDK error code is only logged; the listener always gets 1001 with a fixed
            // message.
            LogUtil.e(TAG, "Load ads error, code=" + nativeErrorCode.toString());
            mStatusCode = 4;
            if (mLoadListener != null) {
                mLoadListener.onAdError(1001, "No AD ready.");
            }
        }

    }

}
