/*
 * Stand-in for the Baidu ad SDK (a third-party ad SDK that can't be had here): native ad requests.
 * A request is answered on the main thread with three plain ads, or failed for an empty ad place
 * id.
 */
package com.baidu.mobad.feeds;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class BaiduNative {

    public interface FeedLpCloseListener {
        void onLpClosed();

        void onAdClick(NativeResponse nativeResponse);

        void onNativeLoad(List<NativeResponse> list);

        void onNativeFail(NativeErrorCode errorCode);
    }

    private static final int ADS_PER_REQUEST = 3;

    private final String mAdPlaceId;
    private final FeedLpCloseListener mListener;
    private boolean mCacheVideoOnlyWifi;

    public BaiduNative(Context context, String adPlaceId, FeedLpCloseListener listener) {
        mAdPlaceId = adPlaceId;
        mListener = listener;
    }

    public void setCacheVideoOnlyWifi(boolean onlyWifi) {
        mCacheVideoOnlyWifi = onlyWifi;
    }

    public void makeRequest(RequestParameters parameters) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mAdPlaceId == null || mAdPlaceId.isEmpty()) {
                    mListener.onNativeFail(NativeErrorCode.LOAD_AD_FAILED);
                    return;
                }
                List<NativeResponse> ads = new ArrayList<>();
                for (int i = 1; i <= ADS_PER_REQUEST; i++) {
                    ads.add(new NativeResponse("Baidu ad " + mAdPlaceId + " #" + i,
                        "A native ad of " + mAdPlaceId));
                }
                mListener.onNativeLoad(ads);
            }
        });
    }
}
