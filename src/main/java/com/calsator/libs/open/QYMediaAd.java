/*
 * Manages a short-video ad slot in two steps. loadAd checks the host package, requests the ad
 * through loadInterstitialAd and keeps the first parsed bean in mBean. It then reports success or
 * an error. showAd stores the container, inflates a fresh MediaAdView and hands it mBean. The view
 * is added to the container only when it reports ready, and the container is emptied on close. The
 * constructor also inflates a view, but with no container yet; showAd replaces it.
 */
package com.calsator.libs.open;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.calsator.libs.R;
import com.calsator.libs.bean.FlashBean;
import com.calsator.libs.config.ErrorCode;
import com.calsator.libs.device.ErrorCodeConverter;
import com.calsator.libs.event.DialogCallbackEvent;
import com.calsator.libs.request.AdRequestCallback;
import com.calsator.libs.request.AdRequestManager;
import com.calsator.libs.sdks.PackageNameChecker;
import com.calsator.libs.widget.MediaAdView;

import java.util.List;

/**
 * 短视频禁令广告
 */
public class QYMediaAd {
    private MediaAdView mediaAdView;
    private Context context;  //上下文
    private String id;  //广告位id
    private String key;  //广告位秘钥
    private QYMediaListener listener; //广告回调监听
    private FlashBean mBean; //广告数据
    private int width; //广告最小宽度
    private int height; //广告最小高度
    private ViewGroup viewGroup; //广告容器

    /**
     * 请求广告对象
     * @param context 上下文
     * @param id 广告位id
     * @param key 广告位秘钥
     * @param listener 监听
     */
    public QYMediaAd(Context context, String id, String key, QYMediaListener listener) {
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
    public QYMediaAd(Context context, String id, String key, QYMediaListener listener, int width, int height) {
        this.width = width;
        this.height = height;
        this.context = context;
        this.id = id;
        this.key = key;
        this.listener = listener;
        // viewGroup is still null here, so this first view is inflated without a parent's layout
        // params.
        initView();
    }

    /**
     * 预加载数据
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
        AdRequestManager.getInstance().loadInterstitialAd(id, key, width, height, new AdRequestCallback() {

            private DialogCallbackEvent eventBean;

            @Override
            public void onSuccess(int requestType, String data) {
                List<FlashBean> mList = FlashBean.parseJson(data);
                // A null or empty parse result is reported as ErrorCode.NO_DATA.
                if (mList == null || mList.isEmpty()) {
                    notifyResult(2, "无数据", ErrorCode.NO_DATA);
                    return;
                }
                // Only the first bean is kept; later ones are ignored.
                mBean = mList.get(0);
                if (mBean == null) {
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
                // With no listener nothing is reported, but mBean is still stored.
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
                            // The ErrorCode here always comes from the callers above: NO_DATA or
                            // the converted server error.
                            listener.onAdError(errorCode.getCode(), errorCode.getMsg());
                            break;
                    }
                }
            }
        });
    }

    /**
     * 展示广告
     * @param viewGroup 广告容器
     */
    public void showAd(ViewGroup viewGroup) {
        // When this check fails, showAd returns without telling the listener.
        ErrorCode errorCode = PackageNameChecker.checkPackageName();
        if (errorCode != null) {
            return;
        }
        this.viewGroup = viewGroup;
        // Inflating again after viewGroup is set gives the view the container's layout params and
        // replaces the view made in the constructor.
        initView();
        load();
    }


    private void initView() {
        // attachToRoot is false, so the view is attached only later, in onAdReady.
        mediaAdView = (MediaAdView) LayoutInflater.from(context).inflate(R.layout.qys_media_ad, viewGroup, false);
    }


    private void load() {
        // Unlike the banner, load does not repeat the package check. It passes mBean, which is
        // null if no load has succeeded.
        mediaAdView.showAd(mBean, new QYMediaListener() {
            // Success was already reported by loadAd, so the view's success callback is not
            // forwarded.
            @Override
            public void onAdSuccess() {
            }

            @Override
            public void onAdReady() {
                // The container is emptied first, so it holds only this ad when onAdReady is
                // forwarded.
                viewGroup.removeAllViews();
                viewGroup.addView(mediaAdView);
                if (listener != null) {
                    listener.onAdReady();
                }
            }

            @Override
            public void onAdError(int code, String msg) {
                if (listener != null) {
                    listener.onAdError(code, msg);
                }
            }

            @Override
            public void onAdClick() {
                if (listener != null) {
                    listener.onAdClick();
                }
            }

            @Override
            public void onAdClose() {
                // Closing removes every child of the container, not just the ad view.
                viewGroup.removeAllViews();
                if (listener != null) {
                    listener.onAdClose();
                }
            }
        });
    }

}
