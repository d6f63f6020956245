/*
 * Requests one splash ad, checks the first parsed item and shows it either as a video
 * (creativeType 8) or as an image with a counting-down skip button, reporting show, click and
 * video events through a FlashReportEvent and telling an OnSplashListener about each outcome. A
 * call to load sends the request with this view as callback, then onSuccess or onError answers;
 * success picks a show time and goes through showAd to showVideo or to showPic and delayShow. The
 * ad closes when the image timer finishes, when video progress reaches the show time, when the
 * video ends, or when the skip button is tapped. Once the ad is clicked, isClicked holds back the
 * timer and video close callbacks. Touch coordinates are written into the current bean, and the
 * view listens on EventBus for AdvertEvent while attached.
 */
package com.calsator.libs.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.calsator.libs.R;
import com.calsator.libs.bean.FlashBean;
import com.calsator.libs.config.ErrorCode;
import com.calsator.libs.d.FlashAdHelper;
import com.calsator.libs.device.AdNavigator;
import com.calsator.libs.device.ErrorCodeConverter;
import com.calsator.libs.device.Logger;
import com.calsator.libs.device.ScreenUtils;
import com.calsator.libs.device.StringUtils;
import com.calsator.libs.event.AdvertEvent;
import com.calsator.libs.report.ClickUrlMacroReplacer;
import com.calsator.libs.report.FlashReportEvent;
import com.calsator.libs.request.AdRequestCallback;
import com.calsator.libs.request.AdRequestManager;
import com.calsator.libs.service.FlashService;
import com.calsator.libs.widget.video.MyVideoView;
import com.calsator.libs.widget.video.OnVideoCallbackListener;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SplashAdView extends FrameLayout implements View.OnClickListener, AdRequestCallback {

    /**
     * 广告最大展示时间
     */
    private final int ADVERT_SHOW_MAX_TIME = 5;
    /**
     * Seconds the current ad stays on screen, set in onSuccess before anything is shown; the image
     * timer and the video progress check both read it.
     */
    private int mAdvertShowTime = 0;

    /**
     * 点击广告后置为true，此后不再回调关闭
     **/
    private boolean isClicked = false;
    /**
     * True from video onStart until completion, error, click or onDestroy; onResume only restarts
     * the video while it is set.
     */
    private boolean isPlaying = false;

    private View mLayoutMain;
    private MyVideoView mVideoView;
    private Button mTvTime;
    private ImageButton mBnSound;
    private ImageView mIvFlash;
    private ImageView mIvIcons;
    private ImageView mIvLogos;

    private View mBottomLayout;
    private OnSplashListener mListener;
    private TimeCountDownTimer mTimer;
    private FlashReportEvent mReportEvent;
    private FlashBean mBean;
    private Context mContext;

    /**
     * Starts muted; bnSound flips it and each video onStart applies it, so the choice holds across
     * a restart of playback.
     */
    private boolean isSound = false;

    /**
     * Callbacks from the video player; they keep isPlaying current, report video events and decide
     * when a video ad closes.
     */
    private OnVideoCallbackListener mOnVideoCallbackListener = new OnVideoCallbackListener() {
        @Override
        public void onStart() {
            isPlaying = true;
            mVideoView.setSoundOn(isSound);
            mReportEvent.reportVideoStart(mBean);
        }

        @Override
        public void onPause() {
        }

        @Override
        public void onCompletion() {
            isPlaying = false;
            mReportEvent.reportVideoEnd(mBean);
            //处于点击后不调用closeListener
            if (!isClicked) {
                closeListener();
            }
        }

        @Override
        public void onProgress(int progress, int played, int duration) {
            // The label is only updated once at least one second has played; a video longer than
            // the show time counts down to the cap, while a shorter one shows the seconds played.
            if (played >= 1) {
                if (duration > mAdvertShowTime) {
                    // Remaining seconds of the capped window: mAdvertShowTime minus the seconds
                    // played, e.g. cap 5, played 2 gives 3.
                    int time = mAdvertShowTime - played;
                    // When the cap is reached, e.g. cap 5 and played 5 giving 0, playback is
                    // paused, the skip label hidden and close sent unless the ad was clicked.
                    if (time < 1) {
                        mVideoView.onPause();
                        mTvTime.setVisibility(GONE);
                        if (!isClicked) {
                            closeListener();
                        }
                    }
                    mTvTime.setText("跳过" + time + "s");
                } else {
                    mTvTime.setText("跳过" + played + "s");
                }
            }
        }

        @Override
        public void onError(String msg) {
            // A playback error goes through bnClose, which sends close even after a click and also
            // releases the player.
            isPlaying = false;
            mVideoView.onPause();
            bnClose();
        }

        @Override
        public void onClick() {
            // A tap on the video pauses it and follows the same click path as the image: report
            // the click, then bnBusiness.
            isPlaying = false;
            mVideoView.onPause();
            mReportEvent.reportClick(mBean);
            bnBusiness();
        }
    };

    public SplashAdView(Context context) {
        super(context);
        initView(context);
    }

    public SplashAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SplashAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Inflates the layout into this view and keeps every part hidden until an ad arrives; the four
     * clickable views all route to onClick(View).
     */
    private void initView(Context context) {
        this.mContext = context;
        LayoutInflater.from(context).inflate(R.layout.qys_splash_view, this, true);
        mLayoutMain = findViewById(R.id.layout_main);
        mIvFlash = findViewById(R.id.iv_flash);
        mVideoView = findViewById(R.id.flash_video);
        mTvTime = findViewById(R.id.tv_time);
        mBnSound = findViewById(R.id.bn_sound);
        mBottomLayout = findViewById(R.id.layout_bottom);
        mIvIcons = findViewById(R.id.iv_icons);
        mIvLogos = findViewById(R.id.iv_logos);
        mVideoView.setVisibility(GONE);
        mTvTime.setVisibility(GONE);
        mLayoutMain.setVisibility(GONE);
        mIvFlash.setOnClickListener(this);
        mTvTime.setOnClickListener(this);
        mBottomLayout.setOnClickListener(this);
        mBnSound.setOnClickListener(this);
    }

    /**
     * Resets isClicked so close callbacks work again for a new ad; the listener is replaced on
     * each call, and the answer arrives at onSuccess or onError.
     */
    public void load(String adId, String keywords, OnSplashListener listener) {
        this.isClicked = false;//每次请求都将该标志位置为false
        this.mListener = listener;
        AdRequestManager.getInstance().loadAdWithDefaultSize(adId, keywords, this);
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        Logger.log("splash", "splash:onWindowVisibilityChanged=" + visibility);
        windowVisibilityChangedListener();
    }

    // Registered while attached: unregistered in onDetachedFromWindow, registered again on a reattach.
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
        Logger.log("splash", "splash:onDetachedFromWindow");
        EventBus.getDefault().unregister(this);
        if (null != mTimer) {
            mTimer.cancel();
        }
        mVideoView.onDestroy();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_time) {
            bnClose();

        } else if (id == R.id.iv_flash) {
            mReportEvent.reportClick(mBean);
            bnBusiness();

        } else if (id == R.id.layout_bottom) {
            mReportEvent.reportClick(mBean);
            bnBusiness();

        } else if (id == R.id.bn_sound) {
            bnSound();

        }
    }

    @Override
    public void onSuccess(int requestType, String body) {
        List<FlashBean> list = FlashBean.parseJson(body);
        if (list == null || list.isEmpty()) {
            errorListener(ErrorCode.NO_DATA);
            return;
        }

        mBean = list.get(0);
        if (mBean == null) {
            errorListener(ErrorCode.NO_DATA);

        } else if (mBean.creativeType == 8 && StringUtils.isEmpty(mBean.videoUrl)) {
            errorListener(ErrorCode.NO_DATA);

        } else if (mBean.creativeType != 8 && StringUtils.isEmpty(getImageUrl())) {
            errorListener(ErrorCode.NO_DATA);

        } else {

            //设置展示时间
            if (mBean.showDuration > 0 && mBean.showDuration < ADVERT_SHOW_MAX_TIME) {
                mAdvertShowTime = mBean.showDuration;
            } else {
                mAdvertShowTime = ADVERT_SHOW_MAX_TIME;
            }

            // advertType 1 is also the value onAdvertEvent matches; the view size is the screen
            // size in pixels.
            mBean.advertType = 1;
            mBean.view_width = ScreenUtils.getWidthPx();
            mBean.view_height = ScreenUtils.getHeightPx();
            // The report event has to exist before showAd, which reports the show through it
            // straight away.
            mReportEvent = new FlashReportEvent(mBean.advertType);

            successListener();
            showAd();
        }
    }

    @Override
    public void onError(int requestType, int code, String msg) {
        errorListener(ErrorCodeConverter.toErrorCode(code, msg));
    }


    /***********************************************************************************************
     *
     *
     * 广告展示
     *
     *
     **********************************************************************************************/
    private void showAd() {
        // The show is reported before the image or video has finished loading.
        mReportEvent.reportShow(mBean);

        if (mBean.creativeType == 8) {
            showVideo();
        } else {
            showPic();
        }
    }

    /**
     * Image path: the video and sound button are hidden, Glide loads the images asynchronously,
     * and the countdown starts at once rather than when the image is ready.
     */
    private void showPic() {
        mIvFlash.setVisibility(VISIBLE);
        mVideoView.setVisibility(GONE);
        mBnSound.setVisibility(GONE);

        String url = getImageUrl();
        Glide.with(this).load(url).into(mIvFlash);

        Glide.with(this).load(mBean.iconUrl).into(mIvIcons);
        Glide.with(this).load(mBean.logo).into(mIvLogos);

        delayShow();
    }

    /**
     * Prefers imgUrl, then the first entry of imgUrlList, else returns null; onSuccess uses it to
     * validate and showPic uses it to display.
     */
    private String getImageUrl() {
        String url = null;
        if (mBean != null) {
            if (!StringUtils.isEmpty(mBean.imgUrl)) {
                url = mBean.imgUrl;
            } else if (mBean.imgUrlList != null && mBean.imgUrlList.size() > 0) {
                url = mBean.imgUrlList.get(0);
            }
        }
        return url;
    }

    /**
     * Video path: no timer is started here; the show-time limit is enforced in onProgress, and the
     * label shows plain "跳过" until the first progress update.
     */
    private void showVideo() {
        mLayoutMain.setVisibility(VISIBLE);
        mIvFlash.setVisibility(GONE);
        mVideoView.setVisibility(VISIBLE);
        mTvTime.setVisibility(VISIBLE);
        mTvTime.setText("跳过");
        mBnSound.setVisibility(VISIBLE);
        Glide.with(this).load(mBean.videoCoverUrl).centerCrop().into(mVideoView.getCoverView());
        mVideoView.load(mBean.videoUrl, mOnVideoCallbackListener);
        mVideoView.start();
    }


    /**
     * Flips the sound state, swaps the icon and applies it to the player straight away.
     */
    private void bnSound() {
        isSound = !isSound;
        if (isSound) {
            mBnSound.setImageResource(R.drawable.qys_ic_volume_on);
            mVideoView.setSoundOn(true);
        } else {
            mBnSound.setImageResource(R.drawable.qys_ic_volume_off);
            mVideoView.setSoundOn(false);
        }
    }

    //暂停视频
    public void onPause() {
        if (mBean != null && mBean.creativeType == 8) {
            mVideoView.onPause();
        }
    }

    //恢复播放视频
    public void onResume() {
        // Resumes only if playback had started and not ended, so a finished or failed video is not
        // restarted.
        if (isPlaying) {
            mVideoView.onResume();
        }
    }

    /**
     * Releases the player but leaves the image timer running.
     */
    public void onDestroy() {
        isPlaying = false;
        mVideoView.onDestroy();
    }

    /**
     * 延迟关闭广告
     */
    private void delayShow() {
        mLayoutMain.setVisibility(VISIBLE);
        // Cancelling the old timer stops it from sending a second close for an earlier ad.
        if (mTimer != null) {
            mTimer.cancel();
        }
        // Each shown image ad gets a new timer, so a second load on the same view counts down
        // its own show time again.
        mTimer = new TimeCountDownTimer(mAdvertShowTime * 1000L, 1000);
        mTimer.start();
    }

    /**
     * Sends close first, even after a click, then stops the timer and releases the player for
     * video creatives.
     */
    private void bnClose() {
        closeListener();
        if (mTimer != null) {
            mTimer.cancel();
        }
        if (mBean != null && mBean.creativeType == 8) {
            mVideoView.onDestroy();
        }
    }

    /**
     * 点击广告主体的回调
     */
    private void bnBusiness() {
        // Does nothing before a successful load. The macro-replaced URLs are written back into the
        // bean, so later clicks start from the replaced values.
        if (mBean == null || mReportEvent == null) {
            return;
        }
        mBean.ldp = ClickUrlMacroReplacer.replaceMacros(mBean.ldp, mBean);
        mBean.downUrl = ClickUrlMacroReplacer.replaceMacros(mBean.downUrl, mBean);
        // A downloadable ad is handed to FlashService and the listener gets false.
        if (FlashAdHelper.isFlashDownloadable(mBean)) {
            isClicked = true;
            FlashService.start(mBean, mReportEvent);
            clickListener(false);
        } else {
            bnAdvert();
        }
    }


    /**
     * 闪屏广告的正常点击操作，不下载
     */
    private void bnAdvert() {
        // Marks the ad as clicked, then tries the deep link; the value returned by openIntentUri
        // being true is handled as the failure case.
        if (mBean == null || mReportEvent == null) {
            return;
        }
        isClicked = true;
        boolean notOpened = AdNavigator.openIntentUri(mContext, mBean.deepLink);

        boolean jump = false;
        if (notOpened) {//失败
            if (!StringUtils.isEmpty(mBean.deepLink)) {
                mReportEvent.reportDeeplinkFail(mBean);
            }
            // When the deep link fails, uiType 2 or 3 still count as a jump and other types do
            // not; dispatchAdClick then handles the click.
            int uiType = mBean.getUiType();
            if (uiType == 2 || uiType == 3) {
                jump = true;
            }
            AdNavigator.dispatchAdClick(mContext, mBean, mReportEvent, FlashService.class);

        } else {//成功
            mReportEvent.reportDeeplinkSuccess(mBean);
            jump = true;
        }
        clickListener(jump);
    }


    /**
     * 点击事件回调，通知调用者
     */
    private void clickListener(boolean isJump) {
        // All listener helpers check for null, since the listener is only set by load.
        if (mListener != null) {
            mListener.onClick(isJump);
        }
    }

    private void errorListener(ErrorCode errorCode) {
        if (mListener != null) {
            mListener.onError(errorCode.getCode(), errorCode.getMsg());
        }
    }

    private void closeListener() {
        if (mListener != null) {
            mListener.onClose();
        }
    }

    private void successListener() {
        if (mListener != null) {
            mListener.onSuccess();
        }
    }

    private void windowVisibilityChangedListener() {
        if (mListener != null) {
            mListener.onWindowVisibilityChanged();
        }
    }


    /**
     * 广告事件的回调
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAdvertEvent(AdvertEvent advertEvent) {
        // Only advertType 1 events are used, and only once an ad has loaded and mReportEvent
        // exists.
        if (advertEvent == null) {
            return;
        }
        if (mReportEvent != null && advertEvent.getAdvertType() == 1) {
            mReportEvent.reportAppStart(advertEvent.getData());
        }
    }

    /***********************************************************************************************
     *
     *
     *
     * 坐标获取
     *
     *
     *
     **********************************************************************************************/
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Down and up coordinates are stored in the bean before the event reaches the children, so
        // they are in place before a child's click listener runs on ACTION_UP.
        if (mBean == null) {
            return super.dispatchTouchEvent(event);
        }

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

        return super.dispatchTouchEvent(event);
    }

    /***********************************************************************************************
     *
     *
     *
     * 倒计时
     *
     *
     *
     **********************************************************************************************/
    private class TimeCountDownTimer extends CountDownTimer {

        /**
         * The skip label becomes visible as soon as a timer is created.
         */
        public TimeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            mTvTime.setVisibility(VISIBLE);
        }

        @Override
        public void onFinish() {
            // When the show time runs out the label is hidden and close is sent unless the ad was
            // clicked.
            cancel();
            mTvTime.setVisibility(GONE);
            if (!isClicked) {
                closeListener();
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Adds one to the whole seconds left, e.g. 4999 ms shows 5s and 400 ms shows 1s, so a
            // 5-second window shows 5 down to 1.
            long s = millisUntilFinished / 1000;
            mTvTime.setText("跳过" + String.valueOf(s + 1) + "s");
        }
    }

    /**
     * Callbacks to the host; onClick receives the jump value from bnAdvert, or false for a
     * downloadable ad.
     */
    public interface OnSplashListener {
        void onSuccess();

        void onError(int code, String msg);

        void onClick(boolean isSkipAd);

        void onClose();

        void onWindowVisibilityChanged();
    }
}
