/*
 * Shows one feed ad inside this LinearLayout, picking a three-image, small-image, video or
 * big-image layout from the bean's creativeType. Ad data comes from AdRequestManager through
 * onSuccess/onError, or is passed straight to showAd. Both of those paths set advertType to 5,
 * create a FlashReportEvent and call showData, which fires onAdReady, reports the show and
 * inflates the layout. Clicks on layout_main go through bnBusiness, which chooses video playback,
 * a download service, or a deep link with a fallback. mBean and mReportEvent are shared by the
 * click, touch and bus handlers, and each handler checks them before acting.
 */
package com.calsator.libs.widget;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.calsator.libs.R;
import com.calsator.libs.bean.FlashBean;
import com.calsator.libs.config.ErrorCode;
import com.calsator.libs.d.FlashAdHelper;
import com.calsator.libs.device.DurationFormatter;
import com.calsator.libs.device.ErrorCodeConverter;
import com.calsator.libs.device.Logger;
import com.calsator.libs.device.AdNavigator;
import com.calsator.libs.device.StringUtils;
import com.calsator.libs.event.AdvertEvent;
import com.calsator.libs.event.MediaVideoEvent;
import com.calsator.libs.open.QYMediaListener;
import com.calsator.libs.report.ClickUrlMacroReplacer;
import com.calsator.libs.report.FlashReportEvent;
import com.calsator.libs.request.AdRequestCallback;
import com.calsator.libs.request.AdRequestManager;
import com.calsator.libs.service.MediaService;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 信息流大图、小图和三图和视频融合UI
 */
public class MediaAdView extends LinearLayout implements View.OnClickListener, AdRequestCallback {
    private Context mContext;

    /**
     * Current ad data. It stays null until showAd or onSuccess sets it, and each later success
     * replaces it. The touch handler, the click handlers and getUiWidthHeight all write into this
     * same object.
     */
    private FlashBean mBean;
    private QYMediaListener mListener;
    /**
     * Built from mBean.advertType, so it must only be created after advertType has been set to 5.
     */
    private FlashReportEvent mReportEvent;

    /**
     * Mode of the height MeasureSpec from the last onMeasure. It is 0 (UNSPECIFIED) until the
     * first measure pass.
     */
    private int mode;//父布局的mode

    /**
     * Sets mContext directly rather than through initView, which has the same effect.
     */
    public MediaAdView(Context context) {
        super(context);
        mContext = context;
    }

    public MediaAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
    public MediaAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Every constructor's view registers with the bus while attached, and registration is
        // what lets onAdvertEvent and onVideoEvent receive events.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 开始请求
     *
     * @param appId      appId
     * @param rid        广告位id
     * @param listener   请求接口回调
     */
    public void start(String appId, String rid, QYMediaListener listener) {
        this.mListener = listener;
        // Passes width and height as 0, and this overload never reuses a cached bean.
        AdRequestManager.getInstance().loadInterstitialAd(appId, rid, 0, 0, this);
    }

    /**
     * 开始请求
     *
     * @param appId      appId
     * @param rid        广告位id
     * @param listener   请求接口回调
     * @param isUseCache 是否使用缓存
     * @param width      请求宽度
     * @param height      请求高度
     */
    public void start(String appId, String rid, QYMediaListener listener, boolean isUseCache, int width, int height) {
        this.mListener = listener;
        // With caching on and a bean already held, no request is sent. showData then reports the
        // show again and rebuilds the layout, but getUiWidthHeight is not called on this path.
        if (isUseCache) {
            if (mBean == null) {
                AdRequestManager.getInstance().loadInterstitialAd(appId, rid, width, height, this);
            } else {
                showData();
            }
        } else {
            AdRequestManager.getInstance().loadInterstitialAd(appId, rid, width, height, this);
        }
    }

    /**
     * 直接调用这个方法不进行请求可以直接显示广告
     *
     * @param listener  请求接口回调
     * @param flashBean 直接传入显示广告数据
     */
    public void showAd(FlashBean flashBean, QYMediaListener listener) {
        this.mListener = listener;
        this.mBean = flashBean;
        if (this.mBean == null) {
            onErrorListener(ErrorCode.NO_DATA);
        } else {
            // advertType is forced to 5 before the report event is built, because FlashReportEvent
            // takes it in its constructor.
            this.mBean.advertType = 5;
            // An existing report event is kept across repeated showAd calls, whereas onSuccess
            // always creates a new one.
            if (mReportEvent == null) {
                mReportEvent = new FlashReportEvent(this.mBean.advertType);
            }
            showData();
            getUiWidthHeight();
        }
    }

    @Override
    public void onSuccess(int requestCode, String json) {
        // Only the first parsed bean is shown. Both a null list and an empty list are reported as
        // NO_DATA.
        List<FlashBean> beanList = FlashBean.parseJson(json);
        if (beanList != null && !beanList.isEmpty()) {
            mBean = beanList.get(0);
            mBean.advertType = 5;
            mReportEvent = new FlashReportEvent(mBean.advertType);
            showData();
            getUiWidthHeight();
        } else {
            onErrorListener(ErrorCode.NO_DATA);
        }
    }

    @Override
    public void onError(int requestCode, int errorCode, String errorMessage) {
        // Turns the request layer's numeric code and message into an ErrorCode, so listeners see
        // the same code/message form as NO_DATA.
        onErrorListener(ErrorCodeConverter.toErrorCode(errorCode, errorMessage));
    }


    private void getUiWidthHeight() {
        // Runs 50 ms later on a Handler bound to the calling thread's Looper, giving layout time
        // to measure. It copies the measured size into the bean and skips the copy if mBean has
        // become null by then.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mBean != null) {
                    mBean.view_width = getMeasuredWidth();
                    mBean.view_height = getMeasuredHeight();
                    Logger.print("lwl", "信息流广告:width=" + mBean.view_width + ";height=" + mBean.view_height);
                }
            }
        }, 50);
    }

    private void showData() {
        if (mBean == null) {
            onErrorListener(ErrorCode.NO_DATA);
        } else {
            onReadyListener();
            // mReportEvent is non-null here, because mBean only becomes non-null in showAd or
            // onSuccess, and both of those set it. onAdReady fires before the show report and
            // before the layout is inflated.
            mReportEvent.reportShow(mBean);
            loadLayoutView(mBean.creativeType);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.layout_main) {
            bnBusiness();
        } else if (id == R.id.iv_close) {
            bnClose();
        }
    }

    private void bnClose() {
        onCloseListener();
    }

    private void bnBusiness() {
        // Nothing happens on a click that arrives before data is set.
        if (mBean != null && mReportEvent != null) {
            // The URLs are rewritten in place, so a second click runs replaceMacros on the already
            // rewritten values.
            mBean.ldp = ClickUrlMacroReplacer.replaceMacros(mBean.ldp, mBean);
            mBean.downUrl = ClickUrlMacroReplacer.replaceMacros(mBean.downUrl, mBean);
            onClickListener();
            // Video creatives (type 8) open the player only when a video URL exists. Otherwise
            // they fall through to the download or deep-link handling below.
            if (mBean.creativeType == 8 && !StringUtils.isEmpty(mBean.videoUrl)) {
                mReportEvent.reportClick(mBean);
                AdNavigator.startMediaVideo(mContext, mBean, mReportEvent);
            } else {
                if (FlashAdHelper.isFlashDownloadable(mBean)) {
                    mReportEvent.reportClick(mBean);
                    // Nothing starts until FlashAdHelper calls back. onFail does nothing, so a
                    // failed download step gives the user no feedback beyond the click report
                    // already sent.
                    FlashAdHelper.startDownload(mBean, new FlashAdHelper.FlashCallback() {
                        @Override
                        public void onSuccess(String dstlink, String clickId, String fsName) {
                            // The bean is replaced with the filled result before the service
                            // starts, so the service gets the download link, click id and package name.
                            mBean = FlashAdHelper.fillFlashReports(mBean, dstlink, clickId, fsName);
                            AdNavigator.startAdService(mContext, mBean, mReportEvent, MediaService.class);
                        }

                        @Override
                        public void onFail() {
                        }
                    });
                } else {
                    bnAdvert();
                }
            }
        }
    }

    /**
     * 这里根据服务器返回的广告来处理响应操作
     */
    private void bnAdvert() {
        if (mBean != null && mReportEvent != null) {
            mReportEvent.reportClick(mBean);
            // A true result takes the fallback path through dispatchAdClick.
            boolean notOpened = AdNavigator.openIntentUri(mContext, mBean.deepLink);
            if (notOpened) {
                AdNavigator.dispatchAdClick(mContext, mBean, mReportEvent, MediaService.class);
                // A deep-link failure is reported only when a deep link was actually present. An
                // empty one falls back silently.
                if (!StringUtils.isEmpty(mBean.deepLink)) {
                    mReportEvent.reportDeeplinkFail(mBean);
                }
            } else {
                mReportEvent.reportDeeplinkSuccess(mBean);
            }
        }
    }


    /**
     * Prefers imgUrl, and otherwise uses the first entry of imgUrlList. For example, an empty
     * imgUrl with the list [a, b] gives a, and with no list at all the result is null.
     */
    private String getImageUrl() {
        String imageUrl = null;
        if (mBean != null) {
            if (!StringUtils.isEmpty(mBean.imgUrl)) {
                imageUrl = mBean.imgUrl;
            } else {
                if (mBean.imgUrlList != null && mBean.imgUrlList.size() > 0) {
                    imageUrl = mBean.imgUrlList.get(0);
                }
            }
        }
        return imageUrl;
    }

    //onAdError
    private void onErrorListener(ErrorCode errorCode) {
        if (mListener != null) {
            mListener.onAdError(errorCode.getCode(), errorCode.getMsg());
        }
    }

    //onAdReady
    private void onReadyListener() {
        if (mListener != null) {
            mListener.onAdReady();
        }
    }

    //onAdClick
    private void onClickListener() {
        if (mListener != null) {
            mListener.onAdClick();
        }
    }

    //onAdClose
    private void onCloseListener() {
        if (mListener != null) {
            mListener.onAdClose();
        }
    }

    //下面监听的生命周期都和UI相关
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAdvertEvent(AdvertEvent event) {
        // Only event type 5 is acted on, reporting an app start with the event data. Every other
        // type is ignored, as are events arriving before a report event exists.
        if (event != null && mReportEvent != null) {
            switch (event.getEventType()) {
                case 5:
                    mReportEvent.reportAppStart(event.getData());
                    break;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoEvent(MediaVideoEvent event) {
        if (event != null && mReportEvent != null) {
            // Records the video event's type on the report event so that it is tracked as already
            // reported.
            mReportEvent.markReportedCode(event.getEventType());
        }
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Touch coordinates are stored on the bean before children receive the event. That way the
        // down and up positions are already set when layout_main's onClick runs on ACTION_UP.
        // Touches arriving before data is set are not recorded.
        if (mBean != null) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    mBean.setCoordinateXY(ev, true);
                    break;
                }
                case MotionEvent.ACTION_UP: {
                    mBean.setCoordinateXY(ev, false);
                    break;
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 按广告创意类型加载对应布局
     *
     * @param type 广告创意类型
     */
    private void loadLayoutView(int type) {
        // Clears the previous layout first, so reshowing (for example through a cached start) does
        // not stack several inflated layouts inside this view.
        removeAllViews();
        switch (type) {
            case 5://三图
                // Inflates each layout attached to this view. Every layout is expected to contain
                // layout_main and iv_close, which onClick distinguishes by id.
                View arrayView = LayoutInflater.from(mContext).inflate(R.layout.qys_item_media_array_pic, this, true);
                uiLayoutArrayPic(arrayView);
                break;
            case 7://小图
                View smallView = LayoutInflater.from(mContext).inflate(R.layout.qys_item_media_small_pic, this, true);
                uiLayoutSmallPic(smallView);
                break;
            case 8://视频
                View videoView = LayoutInflater.from(mContext).inflate(R.layout.qys_item_media_video, this, true);
                uiLayoutVideo(videoView);
                break;
            default://大图
                View bigView = LayoutInflater.from(mContext).inflate(R.layout.qys_item_media_big_pic, this, true);
                uiLayoutBigPic(bigView);
                break;
        }
    }

    private void uiLayoutArrayPic(View parentView) {
        View layout_main = parentView.findViewById(R.id.layout_main);
        TextView tv_title = parentView.findViewById(R.id.tv_title);
        ImageView iv_pic1 = parentView.findViewById(R.id.iv_pic1);
        ImageView iv_pic2 = parentView.findViewById(R.id.iv_pic2);
        ImageView iv_pic3 = parentView.findViewById(R.id.iv_pic3);
        TextView tv_label = parentView.findViewById(R.id.tv_label);
        ImageButton iv_close = parentView.findViewById(R.id.iv_close);
        iv_close.setOnClickListener(this);

        layout_main.setOnClickListener(this);
        if (mBean != null) {
            tv_title.setText(StringUtils.nullToEmpty(mBean.title));
            tv_label.setText(StringUtils.nullToEmpty(mBean.description));
            List<String> imgList = mBean.imgUrlList;
            // Images load only when at least three URLs exist. With fewer, all three slots stay
            // empty, and any URLs beyond the third are ignored.
            if (imgList != null && imgList.size() >= 3) {
                Glide.with(this).load(imgList.get(0)).into(iv_pic1);
                Glide.with(this).load(imgList.get(1)).into(iv_pic2);
                Glide.with(this).load(imgList.get(2)).into(iv_pic3);
            }
        }
    }


    private void uiLayoutBigPic(View parentView) {
        View layout_main = parentView.findViewById(R.id.layout_main);
        TextView tv_title = parentView.findViewById(R.id.tv_title);
        final ImageView iv_pic = parentView.findViewById(R.id.iv_pic);
        TextView tv_label = parentView.findViewById(R.id.tv_label);
        ImageButton iv_close = parentView.findViewById(R.id.iv_close);
        iv_close.setOnClickListener(this);

        layout_main.setOnClickListener(this);
        if (mBean != null) {
            tv_title.setText(StringUtils.nullToEmpty(mBean.title));
            tv_label.setText(StringUtils.nullToEmpty(mBean.description));
            Glide.with(this).load(getImageUrl()).into(iv_pic);

            // Waits 10 ms so that onMeasure has set mode. An exact height stretches the image to
            // fill it, while any other mode keeps the image's aspect ratio.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mode == MeasureSpec.EXACTLY) {
                        iv_pic.setScaleType(ImageView.ScaleType.FIT_XY);
                    } else {
                        iv_pic.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    }
                }
            }, 10);
        }
    }


    private void uiLayoutSmallPic(View parentView) {
        View layout_main = parentView.findViewById(R.id.layout_main);
        TextView tv_title = parentView.findViewById(R.id.tv_title);
        ImageView iv_pic = parentView.findViewById(R.id.iv_pic);
        TextView tv_label = parentView.findViewById(R.id.tv_label);
        ImageButton iv_close = parentView.findViewById(R.id.iv_close);
        iv_close.setOnClickListener(this);

        layout_main.setOnClickListener(this);
        if (mBean != null) {
            tv_title.setText(StringUtils.nullToEmpty(mBean.title));
            tv_label.setText(StringUtils.nullToEmpty(mBean.description));
            Glide.with(this).load(getImageUrl()).into(iv_pic);
        }
    }

    private void uiLayoutVideo(View parentView) {
        View layout_main = parentView.findViewById(R.id.layout_main);
        TextView tv_title = parentView.findViewById(R.id.tv_title);
        ImageView iv_pic = parentView.findViewById(R.id.iv_pic);
        TextView tv_label = parentView.findViewById(R.id.tv_label);
        ImageButton iv_close = parentView.findViewById(R.id.iv_close);
        TextView tv_time = parentView.findViewById(R.id.tv_time);

        iv_close.setOnClickListener(this);

        layout_main.setOnClickListener(this);
        if (mBean != null) {
            // Shows the video duration formatted by DurationFormatter, and uses the cover image
            // rather than imgUrl for the picture.
            tv_time.setText(DurationFormatter.format(mBean.videoDuration));
            tv_title.setText(StringUtils.nullToEmpty(mBean.title));
            tv_label.setText(StringUtils.nullToEmpty(mBean.description));
            Glide.with(this).load(mBean.videoCoverUrl).into(iv_pic);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Only the height spec is kept. uiLayoutBigPic reads it to choose the image scale type,
        // and the branches below only log it.
        mode = MeasureSpec.getMode(heightMeasureSpec);
        if (mode == MeasureSpec.AT_MOST) {
            Logger.print("mediaAdView", "onMeasure:wrap_content");
        } else if (mode == MeasureSpec.EXACTLY) {
            Logger.print("mediaAdView", "onMeasure:match_parent或固定高度");
        } else if (mode == MeasureSpec.UNSPECIFIED) {
            Logger.print("mediaAdView", "onMeasure:未知");
        } else {
            Logger.print("mediaAdView", "onMeasure:以上都不是");
        }
    }
}
