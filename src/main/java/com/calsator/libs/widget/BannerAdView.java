/*
 * Displays a banner advert from a FlashBean that the caller supplies. showAd marks it as type 2
 * and loads its image with Glide, and the view becomes visible and reports ready only once the
 * image arrives; otherwise it reports an error code. Touches record down and up coordinates into
 * the bean, and its measured size is stored 50 ms after showing and again after the image arrives.
 * A click notifies the listener and rewrites link macros, then starts either a FlashAdHelper
 * download or the deep link with BannerService as fallback.
 */
package com.calsator.libs.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.calsator.libs.R;
import com.calsator.libs.bean.FlashBean;
import com.calsator.libs.config.ErrorCode;
import com.calsator.libs.device.AdNavigator;
import com.calsator.libs.device.StringUtils;
import com.calsator.libs.event.AdvertEvent;
import com.calsator.libs.d.FlashAdHelper;
import com.calsator.libs.open.QYBannerListener;
import com.calsator.libs.report.ClickUrlMacroReplacer;
import com.calsator.libs.report.FlashReportEvent;
import com.calsator.libs.service.BannerService;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BannerAdView extends FrameLayout implements View.OnClickListener{

    private Context mContext;
    private final String TAG = BannerAdView.class.getSimpleName();

    private ImageView mIvPic;
    private ImageView mIvClose;

    /**
     * Replaced on every showAd call and, after a download callback, by the bean that FlashAdHelper
     * fills.
     */
    private FlashBean mBean;
    /**
     * Created for the first non-null bean and reused for later ones.
     */
    private FlashReportEvent mReportEvent;

    private QYBannerListener mListener;


    public BannerAdView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public BannerAdView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public BannerAdView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    private void initView(Context context) {
        this.mContext = context;
        LayoutInflater.from(context).inflate(R.layout.qys_banner_view,this,true);


        mIvPic = findViewById(R.id.iv_banner);
        mIvClose = findViewById(R.id.iv_close);

        mIvClose.setVisibility(GONE);
        // The whole banner stays hidden until an image has loaded.
        setVisibility(GONE);

        mIvPic.setOnClickListener(this);
        mIvClose.setOnClickListener(this);

    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == R.id.iv_banner){//点击事件
            bnBusiness();
        }else if (id == R.id.iv_close){//关闭事件
            onCloseListener();
        }
    }


    //展示广告
    public void showAd(FlashBean bean, boolean isMute, QYBannerListener listener){
        this.mListener = listener;
        this.mBean = bean;
        // isMute true hides the close button, and false shows it.
        mIvClose.setVisibility(isMute ? GONE :VISIBLE);//判断关闭按钮是否显示

        if (bean == null){
            // A null bean reports NO_DATA and leaves the view as it was.
            onErrorListener(ErrorCode.NO_DATA);
        }else {
            bean.advertType = 2;


            //进行数据上报统计
            if (mReportEvent == null) {
                mReportEvent = new FlashReportEvent(bean.advertType);
            }

            showData();
            // The view is still GONE until the image arrives, so this reading may not match the
            // shown size; the image callback measures again.
            getUiWidthHeight();
        }
    }

    private void showData(){
        // Prefers imgUrl and falls back to the first entry of imgUrlList.
        String imageUrl = getImageUrl();
        if (mBean != null && !StringUtils.isEmpty(imageUrl)){
            // A custom target lets the result decide visibility and the listener call before the
            // drawable is set on the image view.
            Glide.with(this).load(imageUrl).into(new CustomTarget<Drawable>() {
                @Override
                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                    if (resource != null){
                        setViewShow(true);
                        mIvPic.setImageDrawable(resource);
                        getUiWidthHeight();
                    }else {
                        setViewShow(false);
                    }
                }

                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {

                }

                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    setViewShow(false);
                }
            });

        }else {
            // No bean or no image URL hides the banner and reports NO_DATA.
            setVisibility(GONE);
            onErrorListener(ErrorCode.NO_DATA);
        }
    }



    /**
     * 设置是否显示
     */
    private void setViewShow(boolean isSuccess) {
        // Visibility and the listener always follow the same outcome: shown means ready, and
        // hidden means IMAGE_ERROR.
        setVisibility(isSuccess ? VISIBLE : GONE);
        if (isSuccess) {
            onReadyListener();
        } else {
            onErrorListener(ErrorCode.IMAGE_ERROR);
        }
    }

    /**
     * 获取广告控件宽高
     */
    private void getUiWidthHeight() {
        // 延迟50毫秒
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs 50 ms later on the thread that created the Handler and writes into
                // whichever bean is current then; a null bean skips the write.
                if (mBean != null) {
                    mBean.view_width = getMeasuredWidth();
                    mBean.view_height = getMeasuredHeight();
                }
            }
        }, 50);
    }


    /**
     * 点击顺序：1.回调监听器点击事件  2.广告跳转
     */
    private void bnBusiness(){
        if (mBean != null && mReportEvent != null){
            onClickListener();
            //链接宏替换
            mBean.ldp = ClickUrlMacroReplacer.replaceMacros(mBean.ldp, mBean);
            // The replaced links are stored back into the bean, so a later click starts from the
            // already-rewritten strings.
            mBean.downUrl = ClickUrlMacroReplacer.replaceMacros(mBean.downUrl, mBean);

            // 判断是否可以下载
            if (FlashAdHelper.isFlashDownloadable(mBean)) {
                mReportEvent.reportClick(mBean);
                FlashAdHelper.startDownload(mBean, new FlashAdHelper.FlashCallback() {
                    @Override
                    public void onSuccess(String dstlink, String clickId, String fsName) {
                        // The filled bean replaces mBean before the service starts; on failure
                        // nothing further happens.
                        mBean = FlashAdHelper.fillFlashReports(mBean, dstlink, clickId, fsName);
                        AdNavigator.startAdService(mContext ,mBean, mReportEvent, BannerService.class);
                    }

                    @Override
                    public void onFail() {

                    }
                });
            }else {
                bnClick();
            }
        }
    }


    //广告点击 后面的逻辑
    private void bnClick() {
        if (mBean != null && mReportEvent != null) {
            mReportEvent.reportClick(mBean);
            // A true return means the deep link did not open; BannerService then handles the
            // advert, and a failure is reported only if a deep link was given.
            if (AdNavigator.openIntentUri(mContext, mBean.deepLink)) {
                // DeepLink打开失败
                AdNavigator.startAdService(mContext, mBean, mReportEvent,BannerService.class);
                if (!StringUtils.isEmpty(mBean.deepLink)) {
                    mReportEvent.reportDeeplinkFail(mBean);
                }
            } else {
                mReportEvent.reportDeeplinkSuccess(mBean);
            }
        }
    }


    /**
     *  广告错误
     */
    private void onErrorListener(ErrorCode errorCode) {
        if (mListener != null) {
            // ErrorCode supplies both the numeric code and the message passed to the listener.
            mListener.onAdError(errorCode.getCode(), errorCode.getMsg());
        }
    }

    /**
     *  广告准备就绪
     */
    private void onReadyListener() {
        if (mListener != null) {
            mListener.onAdReady();
        }
    }

    /**
     *  广告点击
     */
    private void onClickListener() {
        if (mListener != null) {
            mListener.onAdClick();
        }
    }

    /**
     *  广告关闭
     */
    private void onCloseListener() {
        if (mListener != null) {
            mListener.onAdClose();
        }
    }



    /**
     * 获取图片链接
     */
    private String getImageUrl() {
        // Stays null when there is no bean or both sources are empty, and showData treats that as
        // NO_DATA.
        String imageUrl = null;
        if (mBean != null) {
            if (!StringUtils.isEmpty(mBean.imgUrl)) {
                imageUrl = mBean.imgUrl;
            } else if (mBean.imgUrlList != null && mBean.imgUrlList.size() > 0) {
                imageUrl = mBean.imgUrlList.get(0);
            }
        }
        return imageUrl;
    }

    /**
     * 广告活动上报EventBus
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAdvertEvent(AdvertEvent event) {
        if (event != null && mReportEvent != null) {
            // Only type 2 events count; before the first non-null bean there is no report event,
            // so events are dropped.
            if (event.getAdvertType() == 2) {
                // 激活上报
                mReportEvent.reportAppStart(event.getData());
            }
        }
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Records coordinates before the children get the event, so a touch that the banner image
        // consumes is recorded too; super still handles it afterwards.
        if (mBean != null) {
            // Only ACTION_DOWN and ACTION_UP are recorded, and moves and other actions pass
            // through unrecorded.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mBean.setCoordinateXY(event, true);
                    break;
                case MotionEvent.ACTION_UP:
                    mBean.setCoordinateXY(event, false);
                    break;
            }

        }
        return super.dispatchTouchEvent(event);
    }

}
