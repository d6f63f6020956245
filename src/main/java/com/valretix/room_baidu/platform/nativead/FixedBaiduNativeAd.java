/*
 * Loads Baidu native ads for the NativeV2 type and gives them to the app as NativeData it lays out
 * itself. load sets the loading state, starts the Baidu SDK once with the channel's app key, and
 * asks BaiduNative for ads for the block id. The callback wraps every response in a
 * FixedBaiduNativeData and then sets the ready state, or sets the load-failed state on an empty
 * list or an error. Each wrapped ad reports exposure and click, both as events and to its
 * interaction listener, once the app registers its view.
 */
package com.valretix.room_baidu.platform.nativead;

import android.app.Activity;
import android.view.ViewGroup;

import com.baidu.mobad.feeds.BaiduNative;
import com.baidu.mobad.feeds.NativeErrorCode;
import com.baidu.mobad.feeds.NativeResponse;
import com.baidu.mobad.feeds.RequestParameters;
import com.valretix.ads.api.NativeData;
import com.valretix.core.ClientProperties;
import com.valretix.platform.BasePlatform;
import com.valretix.platform.nativead.AbstractNativeData;
import com.valretix.plugins.factory.IChannel;
import com.valretix.room_baidu.platform.thirdparty.BaiDuSDKController;

import java.util.ArrayList;
import java.util.List;

/**
 * The adapter of Baidu's native ads that the app lays out itself: its ads are NativeData.
 */
@IChannel(key = "Baidu", type = "NativeV2")
public class FixedBaiduNativeAd extends BasePlatform {

    @Override
    public void load(Activity activity) {
        // The state becomes loading before the SDK starts, so any quick answer from the request
        // finds it already set.
        refreshLifeCycle(STATUS_LOADING);
        // Only the first call starts the SDK, so later loads with another key keep the first key.
        BaiDuSDKController.getInstance().init(activity, getThirdAppKey());
        reportEvent("03");
        new BaiduNative(activity, getThirdBlockId(), new BaiduNative.FeedLpCloseListener() {
            @Override
            public void onLpClosed() {
                reportEvent("07");
            }

            @Override
            public void onAdClick(NativeResponse nativeResponse) {
            }

            @Override
            public void onNativeLoad(List<NativeResponse> list) {
                // A null and an empty list both count as failure, so ready is only reported with
                // at least one ad.
                if (list == null || list.isEmpty()) {
                    refreshLifeCycle(STATUS_LOAD_FAILED, "No AD ready.");
                    return;
                }
                List<NativeData> ads = new ArrayList<>();
                for (NativeResponse response : list) {
                    ads.add(new FixedBaiduNativeData(response));
                }
                // The list is set before the ready state, so the state change finds the ads
                // already there.
                mAdList = ads;
                reportEvent("04");
                refreshLifeCycle(STATUS_READY);
            }

            @Override
            public void onNativeFail(NativeErrorCode nativeErrorCode) {
                // The error's string form is appended to the message.
                refreshLifeCycle(STATUS_LOAD_FAILED, "Load ads error, code=" + nativeErrorCode);
            }
        }).makeRequest(new RequestParameters.Builder().build());
    }

    @Override
    public String getDspVersion() {
        // Fixed version string returned for this adapter.
        return "5.85";
    }

    @Override
    public boolean isSDKIncluded() {
        // Checks whether the Baidu SDK's classes are present, using the application context kept
        // in ClientProperties.
        return BaiDuSDKController.isSDKIncluded(ClientProperties.sApplicationContext);
    }

    /**
     * Inner rather than static, so its listener can call the outer adapter's reportEvent.
     */
    private class FixedBaiduNativeData extends AbstractNativeData {

        private final NativeResponse mResponse;

        FixedBaiduNativeData(NativeResponse response) {
            mResponse = response;
        }

        @Override
        public String getTitle() {
            return mResponse.getTitle();
        }

        @Override
        public String getDescription() {
            return mResponse.getDesc();
        }

        @Override
        public String getImageUrl() {
            return mResponse.getImageUrl();
        }

        @Override
        public String getIconUrl() {
            return mResponse.getIconUrl();
        }

        @Override
        public void registerView(ViewGroup container) {
            // The container itself is registered, so a click or exposure on it calls back here.
            mResponse.registerViewForInteraction(container, new NativeResponse.AdInteractionListener() {
                @Override
                public void onAdClick() {
                    reportEvent("06");
                    // mInteractListener is inherited from AbstractNativeData.
                    callClickAdCallback(mInteractListener);
                }

                @Override
                public void onADExposed() {
                    reportEvent("05");
                    callShowAdCallback(mInteractListener);
                }

                @Override
                public void onADStatusChanged() {
                }
            });
        }
    }
}
