/*
 * Banner adapter for the Baidu SDK. load checks the keys, reports loading and then, on the main
 * thread, initialises the SDK, replaces any earlier AdView and attaches the new one hidden inside
 * a BAVContainer added to the activity's content view. The SDK listener turns ad-ready into
 * STATUS_READY once per load, and reports ad-show as STATUS_SHOWN only while inShowingProcess is
 * set. show needs STATUS_READY and a live banner; it moves the container into the caller's view,
 * sizes the banner at 20:3 and reports the first display itself. closeBannerAd is reached from the
 * SDK close callback, the container's close button and onDestroy.
 */
package com.valretix.room_baidu.platform.banner;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baidu.mobads.AdSize;
import com.baidu.mobads.AdView;
import com.baidu.mobads.AdViewListener;
import com.valretix.common.utils.LogUtil;
import com.valretix.core.ClientProperties;
import com.valretix.platform.banner.BAVContainer;
import com.valretix.platform.banner.BaseBannerPlatform;
import com.valretix.platform.banner.ICloseListener;
import com.valretix.plugins.factory.IChannel;
import com.valretix.room_baidu.platform.thirdparty.BaiDuSDKController;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

/**
 * The adapter of Baidu's banner ads.
 *
 */
@IChannel(key = "Baidu", type = "Banner")
public class BaiduBanner extends BaseBannerPlatform {

    private static final String TAG = "ValretixAds_BaiduBanner";

    /**
     * Held weakly so the adapter does not keep an activity alive; compared with the activity
     * passed to each load to detect a change of activity.
     */
    private WeakReference<Activity> curActivity;
    private AdView mBannerView;
    /**
     * Reset to true by each load so that only the first show after it reports STATUS_SHOWN
     * directly.
     */
    private volatile boolean firstShowAd = true;
    /**
     * Set by each load's posted task and cleared by the first onAdReady, so further ready
     * callbacks for the same load do not report STATUS_READY again.
     */
    private volatile boolean inPreloadProcess = true;
    /**
     * Set by a successful show and cleared on load failure, show failure or close; onAdShow
     * reports STATUS_SHOWN only while it is set.
     */
    private volatile boolean inShowingProcess = false;
    /**
     * Created on the first load and again whenever a load comes with a different activity; it
     * holds the AdView and the close button.
     */
    private BAVContainer mAdContainer;

    private Handler mMainHandler = new Handler(Looper.getMainLooper());

    /**
     * Created on the first load and reused, so every AdView this adapter creates reports to the
     * same callbacks.
     */
    private AdViewListener mAdListener;

    @Override
    public void load(@NonNull final Activity activity) {
        // Both keys are required; a missing one fails the load at once, before any main-thread
        // work is posted.
        if (TextUtils.isEmpty(getThirdAppKey()) || TextUtils.isEmpty(getThirdBlockId())) {
            String errMsg = "NullParams : [appKey=" + getThirdAppKey() + "thirdBlockId=" + getThirdBlockId() + "]";
            LogUtil.w(errMsg);
            refreshLifeCycle(STATUS_LOAD_FAILED, errMsg);
            return;
        }
        if (mAdListener == null) {
            mAdListener = new AdViewListener() {
                @Override
                public void onAdReady(AdView adView) {
                    //AD ready
                    LogUtil.d(TAG, "Load ad success.");
                    try {
                        // Empties the hidden container once the ad is ready; show later adds the
                        // banner back with its own layout params. A failure here is only logged
                        // and does not stop the ready report.
                        mAdContainer.removeAllViews();
                    } catch(Throwable e) {
                        LogUtil.e(TAG, "Failed to remove BannerView form activity root view.");
                    }
                    if (inPreloadProcess) {
                        inPreloadProcess = false;
                        refreshLifeCycle(STATUS_READY);
                    }
                }

                @Override
                public void onAdClick(JSONObject jsonObject) {
                    //AD clicked
                    LogUtil.d(TAG, "The ad clicked.");
                    reportClick();
                }

                @Override
                public void onAdShow(JSONObject jsonObject) {
                    //AD showed
                    LogUtil.d(TAG, "The ad on show.");
                    LogUtil.e(TAG,"BaiduBannerView width: "+mBannerView.getWidth()+", height: "+mBannerView.getHeight());
                    //合作方展示完成才回调给上层展示成功
                    if(inShowingProcess){
                        LogUtil.d(TAG, "Display ad success.");
                        refreshLifeCycle(STATUS_SHOWN);
                    }

                }

                @Override
                public void onAdFailed(String reason) {
                    //AD load failed
                    LogUtil.d(TAG, "Load ad failure: " + reason);
                    // A failed request also ends any showing, so later onAdShow calls are not
                    // reported until show runs again.
                    inShowingProcess = false;
                    refreshLifeCycle(STATUS_LOAD_FAILED);
                }

                @Override
                public void onAdSwitch() {
                    LogUtil.d(TAG, "The ads success switch.");
                }

                @Override
                public void onAdClose(JSONObject jsonObject) {
                    //AD closed
                    LogUtil.d(TAG, "The ad closed.");
                    closeBannerAd();
                }
            };
        }
        // Reported before the SDK work, which runs later through the handler, so callers see the
        // loading state straight away.
        refreshLifeCycle(STATUS_LOADING);
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                BaiDuSDKController.getInstance().init(activity, getThirdAppKey());
                // Re-armed for this load so the next onAdReady reports STATUS_READY.
                inPreloadProcess = true;
                // A banner of an earlier load leaves its container and stops reporting.
                if (mBannerView != null) {
                    mAdContainer.removeView(mBannerView);
                    mBannerView.destroy();
                }
                // The listener is attached before the view enters the hierarchy, so no callback of
                // the new banner is missed.
                mBannerView = new AdView(activity, AdSize.Banner, getThirdBlockId());
                mBannerView.setListener(mAdListener);
                //将View add 到view
                if (mAdContainer == null) {
                    mAdContainer = new BAVContainer(activity);
                }
                // First load only: remember the activity and put the container into its content
                // view.
                if (curActivity == null) {
                    curActivity = new WeakReference<Activity>(activity);
                    ((ViewGroup)activity.findViewById(android.R.id.content)).addView(mAdContainer);
                }
                // After the branch above this is false for the same activity, so only a later load
                // with a different activity builds a new container; the old container stays in the
                // old activity's view.
                if (curActivity != null && curActivity.get() != activity) {
                    // Activity 变化时，为新的 Activity 创建并挂载新的容器
                    mAdContainer = new BAVContainer(activity);
                    curActivity = new WeakReference<Activity>(activity);
                    ((ViewGroup)activity.findViewById(android.R.id.content)).addView(mAdContainer);
                }
                // Set on every load, so the close button, shown according to isShowCloseButton,
                // takes the same close path as the SDK's own close callback.
                mAdContainer.setOnCloseListener(new ICloseListener() {
                    @Override
                    public void onClosed() {
                        LogUtil.d(TAG, "The ad closed container close.");
                        closeBannerAd();
                    }
                });
                mAdContainer.setShowCloseBtn(isShowCloseButton());
                // Kept invisible until show, so the banner can load without being seen.
                mAdContainer.setVisibility(View.INVISIBLE);
                mAdContainer.addView(mBannerView);
                firstShowAd = true;
            }
        });
    }

    /**
     * Setting mBannerView to null makes a later show fail its check until load runs again.
     */
    private void closeBannerAd() {
        inShowingProcess = false;
        if (mBannerView != null) {
            mAdContainer.removeView(mBannerView);
            mBannerView.destroy();
            mBannerView = null;
        }
        // Close state (16) is reported even when no banner existed; a second onDestroy repeats
        // the state, which is not handed on again.
        refreshLifeCycle(STATUS_CLOSED);
    }

    @Override
    public void show(@NonNull final ViewGroup container, @NonNull final Activity activity) {
        // Checked on the calling thread before posting; all view work below runs on the main
        // thread.
        if (getStatus() != STATUS_READY || mBannerView == null) {
            LogUtil.w(TAG, "AD is no ready, but call show()");
            refreshLifeCycle(STATUS_SHOW_FAILED, "AD is no ready, but call show()");
            return;
        }
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    LogUtil.d(TAG, "call baiduBanner to show ");
                    // Empties the container and detaches it from its current parent, which is the
                    // activity's content view after load or an earlier show target, so it can be
                    // added to the given container.
                    mAdContainer.removeAllViews();
                    if(mAdContainer.getParent() != null){
                        ((ViewGroup)mAdContainer.getParent()).removeView(mAdContainer);
                    }
                    container.setVisibility(View.VISIBLE);
                    container.removeAllViews();
                    container.addView(mAdContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    // Read after addView but before layout, so an unmeasured host gives width 0
                    // and therefore height 0; the banner then takes its size once the host is laid out.
                    int width = container.getWidth();
                    // For example, a host 1080 px wide gives 1080 * 3 / 20 = 162 px.
                    int height = getBannerHeight(width);
                    final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
                    params.gravity = Gravity.CENTER;
                    mAdContainer.addView(mBannerView, params);
                    if (width == 0) {
                        // Captured so the listener resizes the banner it was created for, even if
                        // mBannerView is replaced later.
                        final View banner = mBannerView;
                        container.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                            @Override
                            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                    int oldLeft, int oldTop, int oldRight, int oldBottom) {
                                // Waits for the first layout with a positive width and then
                                // removes itself, so later layouts keep that size; for right -
                                // left = 720 the banner becomes 720 x 108.
                                if (right > left) {
                                    v.removeOnLayoutChangeListener(this);
                                    params.width = right - left;
                                    params.height = getBannerHeight(params.width);
                                    banner.setLayoutParams(params);
                                }
                            }
                        });
                    }
                    mBannerView.setVisibility(View.VISIBLE);
                    mAdContainer.setVisibility(View.VISIBLE);
                    inShowingProcess = true;
                    reportEvent("14");
                    // Only the first show after a load reports STATUS_SHOWN here; later shows rely
                    // on onAdShow while inShowingProcess is set.
                    if (firstShowAd) {
                        LogUtil.d(TAG, "First display of baidu banner ads.");
                        firstShowAd = false;
                        refreshLifeCycle(STATUS_SHOWN);
                    }
                } catch (Throwable e) {
                    // Any exception in the view work ends the showing state and reports a show
                    // failure with a fixed message.
                    e.printStackTrace();
                    inShowingProcess = false;
                    refreshLifeCycle(STATUS_SHOW_FAILED, "Internal error!");
                }
            }
        });
    }

    /**
     * 按 20:3 的宽高比计算 banner 高度
     */
    private int getBannerHeight(int width){
        // Integer arithmetic truncates: width 100 gives 15, and width 0 gives 0.
        return width * 3 / 20 ;
    }

    @Override
    public String getDspName() {
        return "Baidu";
    }

    @Override
    public String getDspVersion() {
        return "5.85";
    }

    @Override
    public void onDestroy() {
        LogUtil.d(TAG, "The ad closed detach from window ");
        closeBannerAd();
    }

    @Override
    public boolean isSDKIncluded() {
        // Asks the SDK controller about the SDK, using the application context held in
        // ClientProperties.
        return BaiDuSDKController.isSDKIncluded(ClientProperties.sApplicationContext);
    }
}
