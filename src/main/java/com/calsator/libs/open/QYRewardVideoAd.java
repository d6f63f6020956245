/*
 * Loads one reward-video ad, shows it in VideoActivity, and passes that screen's events back to a
 * QYRewardVideoListener. loadAd checks the package name, requests ads with the id and key, keeps
 * the first parsed VideoBean, and reports success or an ErrorCode to the listener. showAd sends
 * the stored bean in the Intent and registers this object on the default EventBus. onCallEvent
 * maps click, close and completion events to listener calls. After the first close it unregisters,
 * guarded by isClose.
 */
package com.calsator.libs.open;

import android.content.Context;
import android.content.Intent;

import com.calsator.libs.bean.VideoBean;
import com.calsator.libs.config.ErrorCode;
import com.calsator.libs.device.ErrorCodeConverter;
import com.calsator.libs.event.RewardVideoCallbackEvent;
import com.calsator.libs.request.AdRequestCallback;
import com.calsator.libs.request.AdRequestManager;
import com.calsator.libs.sdks.PackageNameChecker;
import com.calsator.libs.ui.activity.VideoActivity;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class QYRewardVideoAd {

    private Context context;
    private String id;
    private String key;
    /**
     * Filled from the first bean of the latest successful response and handed to VideoActivity by
     * showAd under the "bean" extra.
     */
    private VideoBean mBean;
    private QYRewardVideoListener listener;
    /**
     * Set after a close is delivered and cleared by showAd, so each show reports at most one
     * onAdClose.
     */
    private boolean isClose = false;

    public QYRewardVideoAd(Context context, String id, String key, QYRewardVideoListener listener) {
        this.context = context;
        this.id = id;
        this.key = key;
        this.listener = listener;
    }

    /**
     * 加载广告
     */
    public void loadAd() {

        // A non-null ErrorCode means the package check failed, so no request is made and the
        // listener gets that code instead.
        final ErrorCode mErrorCode = PackageNameChecker.checkPackageName();
        if (mErrorCode != null) {
            if (listener != null) {
                listener.onAdError(mErrorCode.getCode(), mErrorCode.getMsg());
            }
        } else {
            AdRequestManager.getInstance().requestVideoAd(id, key, new AdRequestCallback() {
                @Override
                public void onSuccess(int requestCode, String data) {
                    List<VideoBean> beans = VideoBean.parseJson(data);
                    // Only the first bean is used; a null or empty list and a null first entry all
                    // end in NO_DATA.
                    if (beans != null && !beans.isEmpty()) {
                        mBean = beans.get(0);
                        if (mBean == null) {
                            notifyResult(2, "无数据", ErrorCode.NO_DATA);
                        } else {
                            notifyResult(1, null, null);
                        }
                    } else {
                        notifyResult(2, "无数据", ErrorCode.NO_DATA);
                    }
                }

                @Override
                public void onError(int requestCode, int errorCode, String errorMsg) {
                    // The request's numeric error is mapped to an ErrorCode, and the listener gets
                    // that converted code and its message.
                    notifyResult(2, errorMsg, ErrorCodeConverter.toErrorCode(errorCode, errorMsg));
                }

                private RewardVideoCallbackEvent eventBean;

                // Flag 1 calls onAdSuccess and flag 2 calls onAdError, which needs a non-null
                // errorCode; any other flag only updates the event object.
                private void notifyResult(int flag, String errorMsg, ErrorCode errorCode) {
                    if (listener == null) {
                        return;
                    }

                    if (eventBean == null) {
                        eventBean = new RewardVideoCallbackEvent();
                    }
                    eventBean.setType(flag);
                    eventBean.setMessage(errorMsg);

                    switch (flag) {
                        case 1:
                            listener.onAdSuccess();
                            break;
                        case 2:
                            listener.onAdError(errorCode.getCode(), errorCode.getMsg());
                            break;
                    }
                }
            });
        }
    }

    /**
     * 展示广告
     */
    public void showAd() {
        ErrorCode mErrorCode = PackageNameChecker.checkPackageName();
        if (mErrorCode == null) {
            Intent intent = new Intent(context, VideoActivity.class);
            intent.putExtra("bean", mBean);
            intent.putExtra("user_type", 1);
            context.startActivity(intent);
            isClose = false;
            // Registration lasts until the first close event (type 5) arrives. A show before the last
            // one's close keeps that registration; with no listener there is nobody to notify.
            if (listener != null && !EventBus.getDefault().isRegistered(QYRewardVideoAd.this)) {
                EventBus.getDefault().register(QYRewardVideoAd.this);
            }
        }
    }

    /**
     * 接收事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCallEvent(RewardVideoCallbackEvent eventBean) {
        if (eventBean == null || listener == null) {
            return;
        }

        // Types 4, 5 and 6 map to click, close and completion; other types posted on the bus are
        // ignored.
        switch (eventBean.getType()) {
            case 4:
                listener.onAdClick();
                break;
            case 5:
                // A second type-5 event for the same show does nothing, so onAdClose and
                // unregister run once per show.
                if (!isClose) {
                    listener.onAdClose();
                    isClose = true;
                    EventBus.getDefault().unregister(QYRewardVideoAd.this);
                }
                break;
            case 6:
                listener.onAdVideoCompletion();
                break;

        }
    }
}
