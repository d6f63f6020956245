/*
 * Manages one banner ad slot in two steps. loadAd checks the host package and requests an ad at
 * the given minimum size. It keeps the first parsed bean in mBean and reports success or an error
 * to the listener. showAd later stores the container, inflates a new BannerAdView and hands it
 * mBean. The view is added to the container only when it reports ready, and the container is
 * emptied on close. showAd uses whatever bean the last successful load stored, which is null if
 * none has.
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
import com.calsator.libs.widget.BannerAdView;

import java.util.List;

/**
 * 横幅广告
 */
public class QYBannerAd {
    private BannerAdView mAdView;
    private Context context;  //上下文
    private String id;  //广告位id
    private String key;  //广告位秘钥
    private QYBannerListener listener; //广告回调监听
    private ViewGroup viewGroup; //广告容器
    private FlashBean mBean; //广告数据
    private int width; //广告最小宽度
    private int height; //广告最小高度
    private boolean isShowClose; //是否显示关闭按钮 默认显示

    /**
     * 请求广告对象
     * @param context 上下文
     * @param id 广告位id
     * @param key 广告位秘钥
     * @param listener 监听
     */
    public QYBannerAd(Context context, String id, String key, QYBannerListener listener) {
        // The close button is shown by default, and 0 is sent as both minimum width and height.
        this(context , id, key,  listener ,true , 0 , 0);
    }

    /**
     * 请求广告对象
     * @param context 上下文
     * @param id 广告位id
     * @param key 广告位秘钥
     * @param listener 监听
     * @param isShowClose 是否显示关闭按钮
     */
    public QYBannerAd(Context context, String id, String key, QYBannerListener listener, boolean isShowClose) {
        this(context , id, key,  listener ,isShowClose , 0 , 0);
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
    public QYBannerAd(Context context, String id, String key, QYBannerListener listener, boolean isShowClose, int width, int height) {
        this.width = width;
        this.height = height;
        this.context = context;
        this.id = id;
        this.key = key;
        this.listener = listener;
        this.isShowClose = isShowClose;
    }

    private void initView() {
        // The container is passed only so the inflated view gets suitable layout params. With
        // attachToRoot false, the view is not added here.
        mAdView = (BannerAdView) LayoutInflater.from(context).inflate(R.layout.qys_banner_ad, viewGroup, false);
    }

    /**
     * 预加载
     */
    public void loadAd(){
        // A non-null ErrorCode means the package check failed. It is passed to the listener and no
        // request is made.
        ErrorCode errorCode = PackageNameChecker.checkPackageName();
        if(errorCode != null){
            if(listener != null){
                listener.onAdError(errorCode.getCode(), errorCode.getMsg());
            }
            return;
        }
        AdRequestManager.getInstance().loadAdWithSize(id, key, width, height, new AdRequestCallback() {
            private DialogCallbackEvent eventBean;

            @Override
            public void onSuccess(int requestType, String data) {
                List<FlashBean> mList = FlashBean.parseJson(data);
                // A null or empty parse result is reported as ErrorCode.NO_DATA.
                if (mList == null || mList.isEmpty()) {
                    notifyResult(2, "无数据", ErrorCode.NO_DATA);
                    return;
                }
                // Only the first bean is kept; any others in the list are ignored.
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
                // With no listener nothing is reported, but mBean still keeps what onSuccess
                // stored.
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
                            // For type 2 the ErrorCode comes from the callers above: NO_DATA, or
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
        // When this check fails, showAd returns without telling the listener, unlike loadAd and
        // load.
        ErrorCode errorCode = PackageNameChecker.checkPackageName();
        if(errorCode != null){
            return;
        }
        this.viewGroup = viewGroup;
        // Each call inflates a new view and replaces the previous mAdView.
        initView();
        load();
    }

    private void load() {
        // The package is checked again, and this time a failure is reported to the listener.
        ErrorCode errorCode = PackageNameChecker.checkPackageName();
        if(errorCode != null){
            if(listener != null){
                listener.onAdError(errorCode.getCode(), errorCode.getMsg());
            }
            return;
        }
        // The view receives the negation of isShowClose, not the flag itself.
        mAdView.showAd(mBean, !isShowClose, new QYBannerListener() {
            // Success was already reported by loadAd, so the view's success callback is not
            // forwarded.
            @Override
            public void onAdSuccess() {

            }

            @Override
            public void onAdReady() {
                // Existing children are removed first, so the container holds only this ad when
                // onAdReady is forwarded.
                viewGroup.removeAllViews();
                viewGroup.addView(mAdView);
                if(listener != null){
                    listener.onAdReady();
                }
            }

            @Override
            public void onAdError(int code, String msg) {
                if(listener != null){
                    listener.onAdError(code, msg);
                }
            }

            @Override
            public void onAdClick() {
                if(listener != null){
                    listener.onAdClick();
                }
            }

            @Override
            public void onAdClose() {
                // Closing empties the whole container, including any views that were in it besides
                // the ad.
                viewGroup.removeAllViews();
                if(listener != null){
                    listener.onAdClose();
                }
            }
        });
    }
}
