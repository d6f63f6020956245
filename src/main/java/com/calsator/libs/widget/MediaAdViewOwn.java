/*
 * Shows a single feed-style ad inside a LinearLayout and reports its life cycle to a
 * QYMediaListener. A FlashBean arrives either from AdRequestManager through the AdRequestCallback
 * methods or directly through showAd. showData then signals ready, reports the show and inflates
 * one of four layouts chosen by creativeType. Images load through Glide into CustomImgTarget,
 * which uses the shared tracking maps to tell a QYMediaListenerExtend once every image of a group
 * has finished. Clicks carrying touch coordinates come in through bnBusiness, and EventBus events
 * are handled only while the view is attached.
 */
package com.calsator.libs.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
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
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.calsator.libs.R;
import com.calsator.libs.bean.FlashBean;
import com.calsator.libs.config.ErrorCode;
import com.calsator.libs.device.AdNavigator;
import com.calsator.libs.device.DurationFormatter;
import com.calsator.libs.device.ErrorCodeConverter;
import com.calsator.libs.device.Logger;
import com.calsator.libs.device.ScreenUtils;
import com.calsator.libs.device.StringUtils;
import com.calsator.libs.d.FlashAdHelper;
import com.calsator.libs.event.AdvertEvent;
import com.calsator.libs.event.MediaVideoEvent;
import com.calsator.libs.open.QYMediaListener;
import com.calsator.libs.open.QYMediaListenerExtend;
import com.calsator.libs.report.ClickUrlMacroReplacer;
import com.calsator.libs.report.FlashReportEvent;
import com.calsator.libs.request.AdRequestCallback;
import com.calsator.libs.request.AdRequestManager;
import com.calsator.libs.service.MediaService;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MediaAdViewOwn extends LinearLayout implements View.OnClickListener, AdRequestCallback {

    public static final String TAG = MediaAdViewOwn.class.getName();
    //三张图片
    public static final int FEED_IMG_SIZE_THREE = 3;
    //一张图片
    public static final int FEED_IMG_SIZE_ONE = 1;
    private Context mContext;
    private FlashBean mBean;
    private FlashReportEvent mReportEvent;
    private QYMediaListener mListener;
    /**
     * Measured view width and height, stored once per image group on that group's first successful
     * load; keys are URL lists, matched by content rather than by identity.
     */
    private Map<List<String>, int[]> mAdViewMeasuredWHMap = new ConcurrentHashMap<>();
    /**
     * Maps each image URL to the list of URLs in its group that are still loading; all three URLs
     * of a picture group share one list, which shrinks as loads finish.
     */
    private Map<String, List<String>> mAdImgsMap = new ConcurrentHashMap<>();
    /**
     * URLs that loaded successfully, per image group; each key is a copy of the group's URL list.
     */
    private Map<List<String>, List<String>> mAdSucceededImgUrlsMap = new ConcurrentHashMap<>();
    /**
     * URLs that failed to load, per image group, keyed the same way as the success map.
     */
    private Map<List<String>, List<String>> mAdFailedImgUrlsMap = new ConcurrentHashMap<>();
    /**
     * Drawables that loaded successfully, per image group. Each list is held only through a
     * WeakReference.
     */
    private Map<List<String>, WeakReference<List<Drawable>>> mAdSucceededDrawablesMap = new ConcurrentHashMap<>();
    /**
     * Height in pixels reported by getViewHeight; set by getAdHeight or getBitmapUrlHeight.
     */
    private int mBitmapUrlHeight = 0;
    /**
     * Height MeasureSpec mode from the latest onMeasure; it is only logged.
     */
    private int mode;

    /**
     * This constructor does not call initView; the view registers with EventBus on attach, as
     * every view does.
     */
    public MediaAdViewOwn(Context context) {
        super(context);
        mContext = context;
    }

    public MediaAdViewOwn(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
    public MediaAdViewOwn(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The check avoids registering twice when the view is attached again; EventBus
        // registration requires the @Subscribe methods below.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * 解绑事件
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Requests one ad with requestType and requestItems both set to 0; the result arrives in
     * onSuccess or onError.
     */
    public void start(String adId, String appKey, QYMediaListener listener) {
        mListener = listener;
        AdRequestManager.getInstance().loadInterstitialAd(adId, appKey, 0, 0, this);
    }

    /**
     * With isCache true, a bean already held from an earlier load is shown again without a new
     * request. With isCache false, a new request is always made.
     */
    public void start(String adId, String appKey, QYMediaListener listener, boolean isCache, int requestType, int requestItems) {
        mListener = listener;
        if (isCache) {
            if (mBean == null) {
                AdRequestManager.getInstance().loadInterstitialAd(adId, appKey, requestType, requestItems, this);
            } else {
                showData();
            }
        } else {
            AdRequestManager.getInstance().loadInterstitialAd(adId, appKey, requestType, requestItems, this);
        }
    }

    /**
     * Displays a bean supplied by the caller instead of requesting one; a null bean is reported as
     * NO_DATA.
     */
    public void showAd(FlashBean bean, QYMediaListener listener) {

        mListener = listener;
        mBean = bean;
        if (mBean == null) {
            onErrorListener(ErrorCode.NO_DATA);
        } else {
            // Advert type 5 is the value onAdvertEvent filters on, so app-start events are
            // reported for this view.
            mBean.advertType = 5;
            // An existing report event is reused, so repeated showAd calls keep the same
            // FlashReportEvent.
            if (mReportEvent == null) {
                mReportEvent = new FlashReportEvent(mBean.advertType);
            }
            showData();
            getUiWidthHeight();
        }
    }

    @Override
    public void onSuccess(int requestCode, String info) {
        // Only the first parsed bean is shown, and any others are ignored. A null or empty parse
        // result is reported as NO_DATA.
        List<FlashBean> list = FlashBean.parseJson(info);
        if (list == null || list.isEmpty()) {
            onErrorListener(ErrorCode.NO_DATA);
        } else {
            mBean = list.get(0);
            mBean.advertType = 5;
            // Unlike showAd, a new FlashReportEvent is created for every successful response.
            mReportEvent = new FlashReportEvent(mBean.advertType);
            showData();
            getUiWidthHeight();
        }
    }

    @Override
    public void onError(int requestCode, int errorCode, String info) {
        // The request's error code and message are mapped to an ErrorCode before being passed to
        // the listener.
        onErrorListener(ErrorCodeConverter.toErrorCode(errorCode, info));
    }

    //获取 view的宽和高（测量）
    private void getUiWidthHeight() {
        // The Handler is created on the calling thread's Looper. The 50 ms delay gives layout a
        // chance to run after the content is inflated; if the view has not been measured by then,
        // both values are 0.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mBean != null) {
                    mBean.view_width = getMeasuredWidth();
                    mBean.view_height = getMeasuredHeight();
                    Logger.debug("lwl", "信息流广告:width=" + mBean.view_width + ";height=" + mBean.view_height);
                }
            }
        }, 50);
    }

    /**
     * The order matters: the listener hears onAdReady, the show is reported, and only then is the
     * layout inflated and its images requested. mReportEvent must already be set, which both
     * showAd and onSuccess do first.
     */
    private void showData() {
        if (mBean == null) {
            onErrorListener(ErrorCode.NO_DATA);
        } else {
            onReadyListener();
            mReportEvent.reportShow(mBean);
            loadLayoutView(mBean.creativeType);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // A tap on the main area only reaches the close listener path; click reporting happens
        // through bnBusiness, which callers invoke with touch coordinates.
        if (id == R.id.layout_main) {
            // 点击主体区域不做处理
        } else if (id == R.id.iv_close) {
            bnClose();
        }
    }

    /**
     * 关闭按钮
     */
    private void bnClose() {
        onCloseListener();
    }

    /**
     * 根据触点坐标，判断动作
     *
     * @param windowDownX window_down_x
     * @param windowDownY window_down_y
     * @param windowUpX   window_up_x
     * @param windowUpY   window_up_y
     */
    public void bnBusiness(float windowDownX, float windowDownY, float windowUpX, float windowUpY) {
        // Does nothing until a bean and its report event exist. The view-relative coordinates are
        // set equal to the window coordinates.
        if (mBean != null && mReportEvent != null) {
            mBean.window_down_x = windowDownX;
            mBean.window_down_y = windowDownY;
            mBean.window_up_x = windowUpX;
            mBean.window_up_y = windowUpY;
            mBean.view_down_x = windowDownX;
            mBean.view_down_y = windowDownY;
            mBean.view_up_x = windowUpX;
            mBean.view_up_y = windowUpY;
            // Macros are replaced after the coordinates are stored, so the substituted URLs carry
            // them. The result is written back into ldp and downUrl on the bean.
            mBean.ldp = ClickUrlMacroReplacer.replaceMacros(mBean.ldp, mBean);
            mBean.downUrl = ClickUrlMacroReplacer.replaceMacros(mBean.downUrl, mBean);
            // The listener hears onAdClick before any branch runs. Branch order: a video creative
            // (type 8) with a video URL opens the video player; otherwise a downloadable ad starts
            // a download; anything else goes to bnAdvert.
            onClickListener();

            //视频广告的点击事件
            if (mBean.creativeType == 8
                    && !StringUtils.isEmpty(mBean.videoUrl)) {
                mReportEvent.reportClick(mBean);
                AdNavigator.startMediaVideo(mContext, mBean, mReportEvent);
            } else if (FlashAdHelper.isFlashDownloadable(mBean)) {
                mReportEvent.reportClick(mBean);
                FlashAdHelper.startDownload(mBean, new FlashAdHelper.FlashCallback() {

                    @Override
                    public void onSuccess(String dstlink, String clickId, String fsName) {
                        // The bean is replaced by the one FlashAdHelper returns with the download
                        // reports filled in; the service is then started with that bean.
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

    /**
     * Reports the click, then branches on openIntentUri with the deep link. When it returns true,
     * the click is dispatched through AdNavigator to MediaService, and a deeplink-fail report
     * follows only if deepLink is non-empty. When it returns false, a deeplink-success report is
     * sent.
     */
    private void bnAdvert() {
        if (mBean != null && mReportEvent != null) {
            mReportEvent.reportClick(mBean);
            if (AdNavigator.openIntentUri(mContext, mBean.deepLink)) {
                AdNavigator.dispatchAdClick(mContext, mBean, mReportEvent, MediaService.class);
                if (!StringUtils.isEmpty(mBean.deepLink)) {
                    mReportEvent.reportDeeplinkFail(mBean);
                }
            } else {
                mReportEvent.reportDeeplinkSuccess(mBean);
            }
        }
    }

    private String getImageUrl() {
        return getImageUrl(mBean);
    }

    /**
     * Prefers imgUrl and falls back to the first entry of imgUrlList. It returns null when the
     * bean is null or has neither.
     */
    private String getImageUrl(FlashBean bean) {
        if (bean != null) {
            if (!StringUtils.isEmpty(bean.imgUrl)) {
                return bean.imgUrl;
            } else if (bean.imgUrlList != null && bean.imgUrlList.size() > 0) {
                return bean.imgUrlList.get(0);
            }
        }
        return null;
    }

    /**
     * Each listener helper below is a no-op while no listener has been set.
     */
    private void onErrorListener(ErrorCode errorCode) {
        if (mListener != null) {
            mListener.onAdError(errorCode.getCode(), errorCode.getMsg());
        }
    }

    private void onReadyListener() {
        if (mListener != null) {
            mListener.onAdReady();
        }
    }

    private void onClickListener() {
        if (mListener != null) {
            mListener.onAdClick();
        }
    }

    private void onCloseListener() {
        if (mListener != null) {
            mListener.onAdClose();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAdvertEvent(AdvertEvent event) {
        // Events that arrive before any ad is shown are dropped, because no report event exists
        // yet.
        if (event == null || mReportEvent == null) {
            return;
        }
        // Only events for advert type 5, the type this view assigns, trigger an app-start report.
        if (event.getAdvertType() == 5) {
            mReportEvent.reportAppStart(event.getData());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoEvent(MediaVideoEvent event) {
        if (event == null || mReportEvent == null) {
            return;
        }
        // Video start and end are reported by the player; here they are only marked, not clicks.
        mReportEvent.markReportedCode(event.getEventType());
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Touch-down and touch-up positions are recorded on the bean before normal dispatch, so
        // children still receive the event and the result of super is returned unchanged.
        if (mBean != null) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mBean.setCoordinateXY(event, true);
                    break;
                case MotionEvent.ACTION_UP:
                    mBean.setCoordinateXY(event, false);
                    break;
                default:

                    break;
            }
        }
        return super.dispatchTouchEvent(event);
    }


    private void loadLayoutView(int type) {
        // Clearing first keeps a second showData from stacking a second layout. Inflating with
        // attachToRoot true returns this view, so the findViewById calls in the ui methods search
        // the whole ad.
        removeAllViews();
        View adView;
        // Creative type 5 is the three-picture group, 7 the small picture and 8 the video; every
        // other value uses the big-picture layout.
        switch (type) {
            case 5:
                adView = LayoutInflater.from(mContext).inflate(R.layout.qys_item_media_array_pic, this, true);
                uiLayoutArrayPic(adView, type);
                break;
            case 7:
                adView = LayoutInflater.from(mContext).inflate(R.layout.qys_item_media_small_pic, this, true);
                uiLayoutSmallPic(adView, type);
                break;
            case 8:
                adView = LayoutInflater.from(mContext).inflate(R.layout.qys_item_media_video, this, true);
                uiLayoutVideo(adView);
                break;
            default:
                adView = LayoutInflater.from(mContext).inflate(R.layout.qys_item_media_big_pic, this, true);
                uiLayoutBigPic(adView, type);
                break;
        }
    }

    //大图
    private void uiLayoutBigPic(View view, int creativeType) {
        View layoutMain = view.findViewById(R.id.layout_main);
        TextView title = view.findViewById(R.id.tv_title);
        ImageView image = view.findViewById(R.id.iv_pic);
        TextView label = view.findViewById(R.id.tv_label);
        ImageButton ibClose = view.findViewById(R.id.iv_close);
        ibClose.setOnClickListener(this);
        layoutMain.setOnClickListener(this);

        if (mBean != null) {
            image.setScaleType(ImageView.ScaleType.FIT_XY);
            title.setText(StringUtils.nullToEmpty(mBean.title));
            label.setText(StringUtils.nullToEmpty(mBean.description));
            // No picture at all loads as an empty address, which fails and is told as a failure.
            String url = StringUtils.nullToEmpty(getImageUrl());
            // A one-URL group: the pending list is the list passed as imgUrls, but CustomImgTarget
            // copies it, so removing the URL when it finishes does not alter the map keys.
            List<String> tempList = new ArrayList<>();
            tempList.add(url);
            mAdImgsMap.put(url, tempList);
            mAdSucceededDrawablesMap.put(new ArrayList<>(tempList), new WeakReference<List<Drawable>>(new ArrayList<Drawable>()));
            mAdSucceededImgUrlsMap.put(new ArrayList<>(tempList), new ArrayList<String>());
            mAdFailedImgUrlsMap.put(new ArrayList<>(tempList), new ArrayList<String>());
            thumbImg(tempList, tempList.get(0), image, creativeType);
        }

    }

    //小图
    private void uiLayoutSmallPic(View view, int creativeType) {
        View layoutMain = view.findViewById(R.id.layout_main);
        TextView title = view.findViewById(R.id.tv_title);
        ImageView image = view.findViewById(R.id.iv_pic);
        TextView label = view.findViewById(R.id.tv_label);
        ImageButton ibClose = view.findViewById(R.id.iv_close);
        ibClose.setOnClickListener(this);
        layoutMain.setOnClickListener(this);

        if (mBean != null) {
            title.setText(StringUtils.nullToEmpty(mBean.title));
            label.setText(StringUtils.nullToEmpty(mBean.description));
            // The small picture loads straight into the ImageView, so it is not recorded in the
            // tracking maps and the extended listener hears nothing about it.
            Glide.with(this)
                    .load(getImageUrl())
                    .into(image);
        }
    }

    //视频
    private void uiLayoutVideo(View view) {
        View layoutMain = view.findViewById(R.id.layout_main);
        TextView title = view.findViewById(R.id.tv_title);
        ImageView image = view.findViewById(R.id.iv_pic);
        TextView label = view.findViewById(R.id.tv_label);
        ImageButton ibClose = view.findViewById(R.id.iv_close);
        TextView time = view.findViewById(R.id.tv_time);
        ibClose.setOnClickListener(this);
        layoutMain.setOnClickListener(this);
        if (mBean != null) {
            // The duration text comes from DurationFormatter; the cover image is loaded without
            // the tracking maps.
            time.setText(DurationFormatter.format(mBean.videoDuration));
            title.setText(StringUtils.nullToEmpty(mBean.title));
            label.setText(StringUtils.nullToEmpty(mBean.description));

            Glide.with(this)
                    .load(mBean.videoCoverUrl)
                    .into(image);
        }
    }


    //组图
    private void uiLayoutArrayPic(View view, final int creativeType) {

        View layoutMain = view.findViewById(R.id.layout_main);
        TextView title = view.findViewById(R.id.tv_title);
        ImageView image1 = view.findViewById(R.id.iv_pic1);
        ImageView image2 = view.findViewById(R.id.iv_pic2);
        ImageView image3 = view.findViewById(R.id.iv_pic3);
        TextView label = view.findViewById(R.id.tv_label);
        ImageButton ibClose = view.findViewById(R.id.iv_close);
        ibClose.setOnClickListener(this);
        layoutMain.setOnClickListener(this);

        if (mBean != null) {
            title.setText(StringUtils.nullToEmpty(mBean.title));
            label.setText(StringUtils.nullToEmpty(mBean.description));
            List<String> tempList = mBean.imgUrlList;
            // Fewer than three URLs leaves all three images empty and starts no loads; extra URLs
            // past the third are neither loaded nor tracked.
            if (tempList != null && tempList.size() >= FEED_IMG_SIZE_THREE) {
                // subList is a view backed by the bean's list, so the map keys below are taken as
                // separate copies.
                tempList = tempList.subList(0, FEED_IMG_SIZE_THREE);
                // The pending list is a copy, so the bean keeps its URLs for a later show.
                List<String> pendingList = new ArrayList<>(tempList);
                mAdSucceededImgUrlsMap.put(new ArrayList<>(tempList), new ArrayList<String>());
                mAdFailedImgUrlsMap.put(new ArrayList<>(tempList), new ArrayList<String>());
                mAdSucceededDrawablesMap.put(new ArrayList<>(tempList), new WeakReference<List<Drawable>>(new ArrayList<Drawable>()));

                // All three URLs map to the same pendingList, so each finished load shrinks one
                // list shared by the group. Example with URLs a, b and c: a succeeds, leaving [b,
                // c]; b fails, leaving [c]; c succeeds, leaving [], and the success callback
                // receives succeeded [a, c] and failed [b].
                mAdImgsMap.put(tempList.get(0), pendingList);
                thumbImg(tempList, tempList.get(0), image1, creativeType);

                mAdImgsMap.put(tempList.get(1), pendingList);
                thumbImg(tempList, tempList.get(1), image2, creativeType);

                mAdImgsMap.put(tempList.get(2), pendingList);
                thumbImg(tempList, tempList.get(2), image3, creativeType);
            }
        }
    }

    /**
     * RGB_565 decoding uses two bytes per pixel instead of four, at the cost of colour depth.
     */
    private void thumbImg(final List<String> imgUrls, final String imgStr, final ImageView imageView, final int creativeType) {
        Glide.with(this)
                .load(imgStr)
                .format(DecodeFormat.PREFER_RGB_565)
                .into(new CustomImgTarget(imgUrls, imgStr, imageView, creativeType));
    }

    /**
     * Glide target that shows one image and records its outcome under its group's URL list. It
     * reads and writes the outer maps and mListener.
     */
    private class CustomImgTarget extends CustomTarget<Drawable> {

        private List<String> imgUrls;
        private String imgStr;
        private ImageView imageView;
        private int creativeType;

        CustomImgTarget(List<String> imgUrls, String imgStr, ImageView imageView, int creativeType) {
            // A copy of the group list is kept as the lookup key, so later changes to the caller's
            // list cannot alter which map entries this target finds.
            this.imgUrls = new ArrayList<>(imgUrls);
            this.imgStr = imgStr;
            this.imageView = imageView;
            this.creativeType = creativeType;
        }

        @Override
        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition transition) {
            imageView.setImageDrawable(resource);

            // Group bookkeeping and callbacks run only for a QYMediaListenerExtend whose URL still
            // has a pending list; otherwise the image is only displayed.
            if (mListener != null && mListener instanceof QYMediaListenerExtend && mAdImgsMap.get(imgStr) != null) {
                List<String> tempList = mAdImgsMap.get(imgStr);
                if (tempList != null && tempList.size() > 0) {
                    // remove drops one occurrence, so a URL repeated within a group is removed
                    // once per finished load.
                    tempList.remove(imgStr);
                    WeakReference<List<Drawable>> drawableWeakReference = mAdSucceededDrawablesMap.get(imgUrls);
                    if (drawableWeakReference == null) {
                        drawableWeakReference = new WeakReference<List<Drawable>>(new ArrayList<Drawable>());
                    }
                    // The drawable list is reachable only through the weak reference. If it has
                    // been collected, a new list is started and holds only the drawables added
                    // from then on.
                    List<Drawable> tempSucceededDrawables = drawableWeakReference.get();
                    if (tempSucceededDrawables == null) {
                        tempSucceededDrawables = new ArrayList<>();
                        drawableWeakReference = new WeakReference<List<Drawable>>(tempSucceededDrawables);
                    }
                    tempSucceededDrawables.add(resource);

                    mAdSucceededDrawablesMap.put(imgUrls, drawableWeakReference);
                    List<String> tempSucceededImgUrls = mAdSucceededImgUrlsMap.get(imgUrls);
                    if (tempSucceededImgUrls == null) {
                        tempSucceededImgUrls = new ArrayList<>();
                    }
                    tempSucceededImgUrls.add(imgStr);

                    mAdSucceededImgUrlsMap.put(imgUrls, tempSucceededImgUrls);

                    //图片加载成功时存储信息流view的宽高
                    int[] viewMeasureWH = mAdViewMeasuredWHMap.get(imgUrls);
                    // The size is captured on the first success and captured again while either
                    // stored dimension is 0 or less, so a later load can replace a size taken
                    // before layout.
                    if (viewMeasureWH == null || viewMeasureWH[0] <= 0 || viewMeasureWH[1] <= 0) {
                        viewMeasureWH = new int[]{getMeasuredWidth(), getMeasuredHeight()};
                        mAdViewMeasuredWHMap.put(imgUrls, viewMeasureWH);
                    }
                    Logger.info(TAG, "onResourceReady viewMeasureW: " + viewMeasureWH[0]);
                    Logger.info(TAG, "onResourceReady viewMeasureH: " + viewMeasureWH[1]);
                    // The success callback fires only when this load empties the pending list. It
                    // passes the failed list from the map, which may be null for a group started
                    // without one.
                    if (tempList.size() <= 0) {
                        ((QYMediaListenerExtend) mListener).onAdViewLoadSuccess(creativeType, drawableWeakReference, viewMeasureWH, tempSucceededImgUrls, mAdFailedImgUrlsMap.get(imgUrls));
                    }
                }
            }
        }

        @Override
        public void onLoadCleared(@Nullable Drawable placeholder) {
            Logger.debug("onLoadCleared", "placeholder: " + placeholder);
        }

        @Override
        public void onLoadFailed(@Nullable Drawable errorDrawable) {
            super.onLoadFailed(errorDrawable);
            imageView.setImageResource(R.drawable.qys_ic_loading_fail);

            // The failure is recorded for the group even when the listener is not the extended
            // type.
            List<String> failedImgUrls = mAdFailedImgUrlsMap.get(imgUrls);
            if (failedImgUrls == null) {
                failedImgUrls = new ArrayList<>();
            }
            failedImgUrls.add(imgStr);

            mAdFailedImgUrlsMap.put(imgUrls, failedImgUrls);
            if (mListener != null && mListener instanceof QYMediaListenerExtend && mAdImgsMap.get(imgStr) != null) {
                List<String> tempList = mAdImgsMap.get(imgStr);
                if (tempList != null && tempList.size() > 0) {
                    tempList.remove(imgStr);
                    List<String> tempSucceededImgUrls = mAdSucceededImgUrlsMap.get(imgUrls);
                    // When the last pending image fails, the outcome depends on the earlier
                    // results: with at least one success, the group is still reported through
                    // onAdViewLoadSuccess; with none, onAdViewLoadFailed receives the error
                    // drawable and all failed URLs. The measured size may be null here, because it
                    // is stored only on success.
                    if (tempList.size() <= 0) {//最后一个图片加载失败，当前处理情况分两种
                        int[] viewMeasureWH = mAdViewMeasuredWHMap.get(imgUrls);
                        if (viewMeasureWH != null) {
                            Logger.info(TAG, "onLoadFailed viewMeasureW: " + viewMeasureWH[0]);
                            Logger.info(TAG, "onLoadFailed viewMeasureH: " + viewMeasureWH[1]);
                        }
                        if (tempSucceededImgUrls != null && tempSucceededImgUrls.size() > 0) {//之前已经成功过至少一个了，调用onAdViewLoadSuccess即可
                            ((QYMediaListenerExtend) mListener).onAdViewLoadSuccess(creativeType, mAdSucceededDrawablesMap.get(imgUrls), viewMeasureWH, tempSucceededImgUrls, failedImgUrls);
                        } else {//外界会收到图片全部失败的信息
                            ((QYMediaListenerExtend) mListener).onAdViewLoadFailed(creativeType, errorDrawable, viewMeasureWH, failedImgUrls);
                        }
                    } else {//不是最后一个图片下载失败，把剩余的图片列表重新关联到各自的地址上
                        // Each remaining URL is mapped again to the same shrunken list, so their
                        // later loads see the current pending count.
                        for (String imgUrl : tempList) {
                            mAdImgsMap.put(imgUrl, tempList);
                        }
                    }
                }
            }

        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Only the height mode is examined; width is left to LinearLayout's own measuring.
        mode = MeasureSpec.getMode(heightMeasureSpec);
        if (mode == MeasureSpec.AT_MOST) {//wrap_content
            Logger.debug("mediaAdView", "onMeasure:wrap_content");
        } else if (mode == MeasureSpec.EXACTLY) {//match_parent或固定高度
            Logger.debug("mediaAdView", "onMeasure:match_parent或固定高度");
        } else if (mode == MeasureSpec.UNSPECIFIED) {//未知
            Logger.debug("mediaAdView", "onMeasure:未知");
        } else {
            Logger.debug("mediaAdView", "onMeasure:以上都不是");
        }
    }


    //在信息流和弹窗中设置广告的视图展示的高度
    public void getBitmapUrlHeight(String url) {

        //基础高度，图片加载完成后再加上图片高度
        mBitmapUrlHeight = ScreenUtils.dpToPx(55.0F);

        Glide.with(mContext)
                .asBitmap()
                .load(url)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {

                        mBitmapUrlHeight = mBitmapUrlHeight + resource.getHeight();
                    }
                });
    }

    /**
     * Returns the last value set by getAdHeight or getBitmapUrlHeight, which may still be rising
     * while a bitmap load is in progress.
     */
    public int getViewHeight() {
        return mBitmapUrlHeight;
    }


    /**
     * 根据广告类型计算广告视图的高度（px）
     */
    public void getAdHeight(FlashBean flashBean) {

        // Picture groups and small pictures use fixed heights of 135 dp and 100 dp. Every other
        // type, video included, measures the image from getImageUrl rather than the video cover,
        // through getBitmapUrlHeight. A null bean leaves the height unchanged.
        if (flashBean != null) {
            int creativeType = flashBean.creativeType;
            Logger.debug("mediaAdView", "onMeasure:type" + creativeType);
            switch (creativeType) {
                case 5://组图
                    mBitmapUrlHeight = ScreenUtils.dpToPx(135.0F);
                    break;
                case 7://小图
                    mBitmapUrlHeight = ScreenUtils.dpToPx(100.0F);
                    break;
                default:
                    getBitmapUrlHeight(getImageUrl(flashBean));
                    break;
            }
        }
    }


}
