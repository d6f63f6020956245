/*
 * Plays a feed video ad full screen using the video view shared from VideoPlayActivity. onCreate
 * reads the FlashBean and FlashReportEvent extras and finishes at once if either is missing;
 * otherwise it loads the video with a listener. Playback start and completion are each reported
 * and posted on the EventBus as a MediaVideoEvent. A tap on the video reports a click and opens
 * the ad through AdNavigator with MediaService.
 */
package com.calsator.libs.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.calsator.libs.R;
import com.calsator.libs.bean.FlashBean;
import com.calsator.libs.device.AdNavigator;
import com.calsator.libs.event.MediaVideoEvent;
import com.calsator.libs.report.FlashReportEvent;
import com.calsator.libs.service.MediaService;
import com.calsator.libs.widget.video.OnVideoCallbackListener;

import org.greenrobot.eventbus.EventBus;

/**
 * 信息流视频广告的播放页：上报开始与结束，点击视频按信息流广告跳转
 */
public class AdMediaVideoActivity extends VideoPlayActivity implements View.OnClickListener {

    private FlashBean mBean;
    private FlashReportEvent mReportEvent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qys_activity_media_video);
        mBean = (FlashBean) getIntent().getSerializableExtra("bean");
        mReportEvent = (FlashReportEvent) getIntent().getSerializableExtra("event");
        mVideoView = findViewById(R.id.video_view);
        findViewById(R.id.iv_close).setOnClickListener(this);
        // Both extras are required, because the listener below dereferences them on each callback.
        if (mBean == null || mReportEvent == null) {
            finish();
            return;
        }
        mVideoView.load(mBean.videoUrl, new OnVideoCallbackListener() {
            @Override
            public void onStart() {
                // The report is sent before the bus post, so the start is reported even with no
                // subscriber on the bus.
                mReportEvent.reportVideoStart(mBean);
                EventBus.getDefault().post(new MediaVideoEvent(80001, mBean));
            }

            @Override
            public void onPause() {
            }

            @Override
            public void onCompletion() {
                mReportEvent.reportVideoEnd(mBean);
                EventBus.getDefault().post(new MediaVideoEvent(80002, mBean));
            }

            @Override
            public void onProgress(int percent, int playedSeconds, int durationSeconds) {
            }

            @Override
            public void onError(String msg) {
            }

            @Override
            public void onClick() {
                bnAdvert();
            }
        });
        // start is called after load, so the listener is already attached when playback can begin.
        mVideoView.start();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_close) {
            finish();
        }
    }

    private void bnAdvert() {
        mReportEvent.reportClick(mBean);
        // The click is reported before navigation. MediaService is the service class handed to
        // AdNavigator; it is a FlashService subclass that adds no code of its own.
        AdNavigator.openAdvert(this, mBean, mReportEvent, MediaService.class);
    }
}
