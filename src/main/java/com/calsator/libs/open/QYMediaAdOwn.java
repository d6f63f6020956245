/*
 * Manages a short-video ad whose container is fixed at construction. The view is inflated once in
 * the constructor and exposed through getMediaAdViewOwn and getAdHeight. loadAd requests the ad
 * through loadInterstitialAd with no package check. It keeps the first bean and hands it to the
 * view's getAdHeight before reporting success. showAd goes straight to load, which gives mBean to
 * the view and forwards its callbacks. The extended load callbacks reach the listener only if it
 * implements QYMediaListenerExtend.
 */
package com.calsator.libs.open;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.calsator.libs.R;
import com.calsator.libs.bean.FlashBean;
import com.calsator.libs.config.ErrorCode;
import com.calsator.libs.device.ErrorCodeConverter;
import com.calsator.libs.event.DialogCallbackEvent;
import com.calsator.libs.request.AdRequestCallback;
import com.calsator.libs.request.AdRequestManager;
import com.calsator.libs.widget.MediaAdViewOwn;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 短视频禁令广告
 */
public class QYMediaAdOwn {
    private MediaAdViewOwn mediaAdView;
    private Context context;           //上下文
    private String id;              //广告位id
    private String key;         //广告位秘钥
    private QYMediaListener listener; //广告回调监听
    private ViewGroup viewGroup;      //广告容器
    private FlashBean mBean;        //广告数据
    private int width; //广告最小宽度
    private int height; //广告最小高度

    public MediaAdViewOwn getMediaAdViewOwn() {
        // Returns the single view inflated in the constructor; no later call replaces it.
        return mediaAdView;
    }

    /**
     * 请求广告对象
     *
     * @param context     上下文
     * @param id          广告位id
     * @param key         广告位秘钥
     * @param listener    监听
     */
    public QYMediaAdOwn(Context context, ViewGroup viewGroup, String id, String key, QYMediaListener listener) {
        // Passes 0 as both minimum width and height.
        this(context, viewGroup, id, key, listener, 0, 0);
    }

    /**
     * 请求广告对象
     *
     * @param context   上下文
     * @param id        广告位id
     * @param key       广告位秘钥
     * @param listener  监听
     * @param width     广告最小宽度
     * @param height    广告最小高度
     */
    public QYMediaAdOwn(Context context, ViewGroup viewGroup, String id, String key,
                        QYMediaListener listener, int width, int height) {
        this.width = width;
        this.height = height;
        this.context = context;
        this.viewGroup = viewGroup;
        this.id = id;
        this.key = key;
        this.listener = listener;
        // Runs after viewGroup is set, so the view gets the container's layout params. It is not
        // attached here.
        initView();
    }

    /**
     * 预加载数据
     */
    public void loadAd() {
        // No package check is made before this request, unlike in the other ad classes.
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
                    // The view's getAdHeight runs on the new bean before onAdSuccess reaches the
                    // listener.
                    mediaAdView.getAdHeight(mBean);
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
                // With no listener nothing is reported, but mBean and the view's getAdHeight call
                // are unaffected.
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
        // No package check and no container argument: load uses the constructor's container and
        // the current mBean, which is null if no load has succeeded.
        load();
    }

    /**
     * 获取高度
     * @return 广告视图高度
     */
    public int getAdHeight() {
        // Reads the view's getViewHeight directly; no bean is checked here.
        return mediaAdView.getViewHeight();
    }

    private void initView() {
        mediaAdView = (MediaAdViewOwn) LayoutInflater.from(context).inflate(R.layout.qys_media_ad_own, viewGroup, false);
    }


    private void load() {
        // An extended listener is used so the view's image-load results can be passed on in
        // addition to the basic callbacks.
        mediaAdView.showAd(mBean, new QYMediaListenerExtend() {
            @Override
            public void onAdViewLoadSuccess(int creativeType, @NonNull WeakReference<List<Drawable>> drawables, int[] viewSize, @NonNull List<String> loadedUrls, @Nullable List<String> failedUrls) {
                // The instanceof test limits this to listeners implementing QYMediaListenerExtend.
                // A plain QYMediaListener never receives these image-load callbacks.
                if(listener != null && listener instanceof  QYMediaListenerExtend){
                    QYMediaListenerExtend listenerExtend = (QYMediaListenerExtend) listener;
                    listenerExtend.onAdViewLoadSuccess(creativeType, drawables, viewSize, loadedUrls, failedUrls);
                }
            }

            @Override
            public void onAdViewLoadFailed(int creativeType, @Nullable Drawable errorDrawable, int[] viewSize, @NonNull List<String> failedUrls) {
                // The same filter applies to failed image loads, which report only the failed URLs
                // and an optional error drawable.
                if(listener != null && listener instanceof  QYMediaListenerExtend) {
                    QYMediaListenerExtend listenerExtend = (QYMediaListenerExtend) listener;
                    listenerExtend.onAdViewLoadFailed(creativeType, errorDrawable, viewSize, failedUrls);
                }
            }

            // Success was already reported by loadAd, so the view's success callback is not
            // forwarded.
            @Override
            public void onAdSuccess() {
            }

            @Override
            public void onAdReady() {
                // The container is emptied first, so the ad is its only child when onAdReady is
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
                // Closing clears every child of the container, not just the ad view.
                viewGroup.removeAllViews();
                if (listener != null) {
                    listener.onAdClose();
                }
            }
        });
    }
}
