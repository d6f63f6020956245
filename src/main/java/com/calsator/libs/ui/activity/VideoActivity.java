/*
 * Runs a rewarded video ad and then its end card. onCreate reads the VideoBean extra; if it is
 * missing, it posts a close and finishes. Otherwise it reports the show, loads the cover image and
 * starts playback with mVideoListener. The listener reports load success, start, each whole
 * percent passed, and completion or error, recording played and total seconds on the bean.
 * Completion or error sets isCompleted and swaps the video for the end card. Closing reports
 * either a close or an interrupt depending on isCompleted, and each close, click and completion is
 * posted as a RewardVideoCallbackEvent.
 */
package com.calsator.libs.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.calsator.libs.R;
import com.calsator.libs.bean.VideoBean;
import com.calsator.libs.d.VideoAdHelper;
import com.calsator.libs.device.StringUtils;
import com.calsator.libs.download.DownloadManager;
import com.calsator.libs.event.RewardVideoCallbackEvent;
import com.calsator.libs.report.VideoReportEvent;
import com.calsator.libs.widget.video.OnVideoCallbackListener;

import org.greenrobot.eventbus.EventBus;

/**
 * 激励视频：播放视频并上报，播放完成后展示结束页
 */
public class VideoActivity extends VideoPlayActivity implements View.OnClickListener {

    private ImageButton mBnSound;
    private View mLayoutEnd;
    private View mIvClose;

    private VideoBean mBean;
    private VideoReportEvent mReportEvent;
    /**
     * Becomes true on completion or on a playback error. It decides whether closing reports a
     * close or an interrupt.
     */
    private boolean isCompleted = false;
    /**
     * Playback starts muted. The sound button toggles this flag, and onStart applies it.
     */
    private boolean isSound = false;
    /**
     * Highest whole percent reported so far; a progress value at or below it sends nothing new.
     */
    private int mLastPercent = 0;
    /**
     * Last total duration seen in onProgress, written into my_video_end_time at completion. It
     * stays 0 if no progress callback arrived.
     */
    private int mDurationSeconds = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qys_activity_video);
        mBean = (VideoBean) getIntent().getSerializableExtra("bean");
        mReportEvent = new VideoReportEvent();
        mVideoView = findViewById(R.id.video_view);
        mBnSound = findViewById(R.id.bn_sound);
        mLayoutEnd = findViewById(R.id.layout_end);
        mIvClose = findViewById(R.id.iv_close);
        mBnSound.setOnClickListener(this);
        mIvClose.setOnClickListener(this);
        findViewById(R.id.btn_action).setOnClickListener(this);
        // The end card and close button stay hidden until playback ends, so before then only Back
        // can close the screen.
        mLayoutEnd.setVisibility(View.GONE);
        mIvClose.setVisibility(View.GONE);
        // With no bean nothing is reported, but the caller still receives a close event.
        if (mBean == null) {
            sendEvent(5);
            finish();
            return;
        }
        mReportEvent.reportVideoShow(mBean);
        Glide.with(this).load(mBean.image).into(mVideoView.getCoverView());
        mVideoView.load(mBean.videoUrl, mVideoListener);
        mVideoView.start();
    }

    @Override
    public void onBackPressed() {
        // Back goes through the same path as the close button, so it reports and posts event 5
        // instead of just finishing.
        bnClose();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.bn_sound) {
            bnSound();
        } else if (id == R.id.iv_close) {
            bnClose();
        } else if (id == R.id.btn_action) {
            bnAdvert();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mBean != null && (ev.getAction() == MotionEvent.ACTION_DOWN || ev.getAction() == MotionEvent.ACTION_UP)) {
            mBean.setCoordinateXY(ev, ev.getAction() == MotionEvent.ACTION_DOWN);
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 播放回调
     */
    private final OnVideoCallbackListener mVideoListener = new OnVideoCallbackListener() {
        @Override
        public void onStart() {
            // Reapplies the current sound choice when playback begins, so a toggle made before the
            // start still takes effect.
            mVideoView.setSoundOn(isSound);
            mReportEvent.reportVideoLoadSuccess(mBean);
            mReportEvent.reportVideoStart(mBean);
        }

        @Override
        public void onPause() {
        }

        @Override
        public void onCompletion() {
            isCompleted = true;
            // Marks the last part as played and sets the end time to the full duration before the
            // end report. These are fields the duration macros read.
            mBean.my_video_play_last = 1;
            mBean.my_video_end_time = String.valueOf(mDurationSeconds);
            mReportEvent.reportVideoEnd(mBean);
            // Event 6 is posted only here, on real completion.
            sendEvent(6);
            showEndCard();
        }

        @Override
        public void onProgress(int percent, int playedSeconds, int durationSeconds) {
            // Played seconds are stored as text in the field the duration macros read.
            mBean.my_video_end_time = String.valueOf(playedSeconds);
            mDurationSeconds = durationSeconds;
            // 检测点按整数百分比匹配：上次之后经过的每个百分比都报一次
            for (int p = mLastPercent + 1; p <= percent; p++) {
                // Example: with a last value of 10 and a new percent of 13, this reports 11, 12
                // and 13. A new percent of 5 reports nothing.
                mReportEvent.reportVideoProgress(mBean, p);
            }
            // max keeps the mark from moving back after a seek or a lower value, so no percent is
            // reported twice.
            mLastPercent = Math.max(mLastPercent, percent);
        }

        @Override
        public void onError(String msg) {
            // An error counts as finished for closing and for the end card, but event 6 is not
            // posted.
            mReportEvent.reportVideoLoadError(mBean);
            isCompleted = true;
            showEndCard();
        }

        @Override
        public void onClick() {
            // Taps on the video count only when the bean allows it. The end-card button always
            // calls bnAdvert.
            if (mBean.isVideoClickable) {
                bnAdvert();
            }
        }
    };

    /*********************************** 操作 ***********************************/

    private void showEndCard() {
        mVideoView.setVisibility(View.GONE);
        mBnSound.setVisibility(View.GONE);
        mLayoutEnd.setVisibility(View.VISIBLE);
        mIvClose.setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.tv_title)).setText(StringUtils.nullToEmpty(mBean.title));
        ((TextView) findViewById(R.id.tv_desc)).setText(StringUtils.nullToEmpty(mBean.description));
        // Keeps the layout's default button text when the bean has none.
        if (!StringUtils.isEmpty(mBean.buttonText)) {
            ((Button) findViewById(R.id.btn_action)).setText(mBean.buttonText);
        }
        Glide.with(this).load(mBean.image).into((ImageView) findViewById(R.id.iv_image));
    }

    private void bnSound() {
        isSound = !isSound;
        mVideoView.setSoundOn(isSound);
        // The icon follows the new state, and the matching unmute or mute report is sent.
        mBnSound.setImageResource(isSound ? R.drawable.qys_ic_volume_on : R.drawable.qys_ic_volume_off);
        if (isSound) {
            mReportEvent.reportVideoUnmute(mBean);
        } else {
            mReportEvent.reportVideoMute(mBean);
        }
    }

    private void bnClose() {
        // mBean is null only after the early exit in onCreate. In that case nothing is reported,
        // but the close event is still posted.
        if (mBean != null) {
            if (isCompleted) {
                mReportEvent.reportVideoClose(mBean);
            } else {
                mReportEvent.reportVideoInterrupt(mBean);
            }
        }
        sendEvent(5);
        finish();
    }

    /**
     * 点击：可下载的广告去下载，否则打开落地页
     */
    private void bnAdvert() {
        // The click is reported and event 4 posted before either path runs, so the click is
        // counted even if no download or page follows.
        mReportEvent.reportVideoClick(mBean);
        sendEvent(4);
        // When VideoAdHelper.isVideoPlayable accepts the bean, startDownload supplies a
        // destination link, a click id and a file name, and the download begins in its success
        // callback.
        if (VideoAdHelper.isVideoPlayable(mBean)) {
            VideoAdHelper.startDownload(mBean, new VideoAdHelper.VideoCallback() {
                @Override
                public void onSuccess(String dstlink, String clickId, String fileName) {
                    // mBean is reassigned to the returned bean before the AdvertModel is built, so
                    // later reports in this activity use the returned bean.
                    mBean = VideoAdHelper.fillVideoReports(mBean, dstlink, clickId, fileName);
                    DownloadManager.getInstance().downloadAdvert(mBean.getAiScanAdModel(mReportEvent));
                }

                @Override
                public void onFail() {
                }
            });
        } else if (!StringUtils.isEmpty(mBean.landingPageUrl)) {
            // Reached only when the download path is not taken and a landing page URL exists. With
            // neither, only the click report and the event happen.
            Intent intent = new Intent(this, WebAdActivity.class);
            intent.putExtra(WebAdActivity.WEB_URL, mBean.landingPageUrl);
            intent.putExtra(WebAdActivity.WEB_BEAN, mBean.getAiScanAdModel(mReportEvent));
            startActivity(intent);
            // The landing-page report is sent after startActivity returns.
            mReportEvent.reportLandingPageShow(mBean);
        }
    }

    private void sendEvent(int type) {
        RewardVideoCallbackEvent event = new RewardVideoCallbackEvent();
        event.setType(type);
        // Only the type is set before posting on the default EventBus.
        EventBus.getDefault().post(event);
    }
}
