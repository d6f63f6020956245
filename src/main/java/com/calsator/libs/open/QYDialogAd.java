/*
 * Drives a pop-up ad shown in its own activity. loadAd checks the host package, requests the ad
 * and accepts the first bean only when it has a non-empty image URL. showAd starts
 * DialogAdvertActivity with that bean and subscribes this object to EventBus. Click and close
 * events then come back as DialogCallbackEvent through onCallEvent. That method forwards every
 * click and one close per show, then unsubscribes.
 */
package com.calsator.libs.open;

import android.content.Context;
import android.content.Intent;

import com.calsator.libs.bean.FlashBean;
import com.calsator.libs.config.ErrorCode;
import com.calsator.libs.device.ErrorCodeConverter;
import com.calsator.libs.device.StringUtils;
import com.calsator.libs.event.DialogCallbackEvent;
import com.calsator.libs.request.AdRequestCallback;
import com.calsator.libs.request.AdRequestManager;
import com.calsator.libs.sdks.PackageNameChecker;
import com.calsator.libs.ui.activity.DialogAdvertActivity;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 弹窗广告
 */
public class QYDialogAd {
    private Context context;  //上下文
    private String id;  //广告位id
    private String key;  //广告位秘钥
    private QYDialogListener listener; //广告回调监听
    private FlashBean mBean; //广告数据
    private int width; //广告最小宽度
    private int height; //广告最小高度

    /**
     * 请求广告对象
     * @param context 上下文
     * @param id 广告位id
     * @param key 广告位秘钥
     * @param listener 监听
     */
    public QYDialogAd(Context context, String id, String key, QYDialogListener listener) {
        // Passes 0 as both minimum width and height.
        this(context , id, key,  listener , 0 , 0);
    }

    /**
     * 请求广告对象
     * @param context   上下文
     * @param id        广告位id
     * @param key       广告位秘钥
     * @param listener  监听
     * @param width     广告最小宽度
     * @param height    广告最小高度
     */
    public QYDialogAd(Context context, String id, String key, QYDialogListener listener, int width, int height) {
        this.width = width;
        this.height = height;
        this.context = context;
        this.id = id;
        this.key = key;
        this.listener = listener;
    }

    /**
     * 请求广告数据
     */
    public void loadAd() {
        // A failed package check is reported to the listener, and no request is sent.
        ErrorCode errorCode = PackageNameChecker.checkPackageName();
        if (errorCode != null) {
            if (listener != null) {
                listener.onAdError(errorCode.getCode(), errorCode.getMsg());
            }
            return;
        }
        AdRequestManager.getInstance().loadBannerAd(id, key, width, height, new AdRequestCallback() {

            private DialogCallbackEvent eventBean;

            @Override
            public void onSuccess(int requestType, String data) {
                List<FlashBean> mList = FlashBean.parseJson(data);
                // A null or empty parse result is reported as ErrorCode.NO_DATA.
                if (mList == null || mList.isEmpty()) {
                    notifyResult(2, "无数据", ErrorCode.NO_DATA);
                    return;
                }
                // mBean is assigned before the image check, so a rejected bean still stays in the
                // field.
                mBean = mList.get(0);
                // A bean with a null, blank or "null" imgUrl counts as no data.
                if (mBean == null || StringUtils.isEmpty(mBean.imgUrl)) {
                    notifyResult(2, "无数据", ErrorCode.NO_DATA);
                } else {
                    notifyResult(1, null, null);
                }
            }

            @Override
            public void onError(int requestType, int errorCode, String msg) {
                // The server's numeric code and message are mapped to an ErrorCode before
                // reporting.
                notifyResult(2, msg, ErrorCodeConverter.toErrorCode(errorCode, msg));
            }

            /**
             * @param type 结果类型：1 成功，2 失败
             */
            private void notifyResult(int type, String msg, ErrorCode errorCode) {
                // With no listener nothing is reported, though mBean is already set.
                if (listener != null) {
                    if (eventBean == null) {
                        eventBean = new DialogCallbackEvent();
                    }
                    eventBean.setType(type);
                    eventBean.setMsg(msg);
                    switch (type) {
                        case 1:
                            listener.onAdSuccess();
                            break;
                        case 2:
                            listener.onAdError(errorCode.getCode(), errorCode.getMsg());
                            break;
                    }
                }
            }
        });
    }

    /**
     * 展示广告
     */
    public void showAd() {
        // When this check fails, showAd returns without telling the listener.
        ErrorCode errorCode = PackageNameChecker.checkPackageName();
        if (errorCode != null) {
            return;
        }
        // No FLAG_ACTIVITY_NEW_TASK is set, so context should be an Activity for startActivity to
        // succeed.
        Intent intent = new Intent(context, DialogAdvertActivity.class);
        // Carries null if no load has succeeded yet.
        intent.putExtra("bean", mBean);
        context.startActivity(intent);
        // Reset on each show so that the next close event is forwarded once.
        isClose = false;
        // Registration stays active until a close event arrives. Click events before that are all
        // forwarded. A show before the last one's close keeps that registration; with no listener
        // there is nobody to forward to.
        if (listener != null && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Set after a close is forwarded, so repeated close events within one show are dropped.
     */
    private boolean isClose = false;

    /**
     * 监听弹窗的点击(4)与关闭(5)事件
     * @param eventBean 事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCallEvent(DialogCallbackEvent eventBean) {
        // While registered, this receives every DialogCallbackEvent posted to the default
        // EventBus. Types other than 4 and 5 are ignored.
        if (eventBean != null && listener != null) {
            switch (eventBean.getType()) {
                case 4:
                    // Clicks carry no guard and are forwarded each time they arrive.
                    listener.onAdClick();
                    break;
                case 5:
                    if(isClose){
                        return;
                    }
                    listener.onAdClose();
                    isClose = true;
                    // Unregistering after the first close stops later events from reaching this
                    // listener until the next showAd registers again.
                    EventBus.getDefault().unregister(this);
                    break;
            }
        }
    }
}
