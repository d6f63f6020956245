/*
 * Forwards each activity pause, resume and destroy to the subclass's MyVideoView, always after the
 * framework's own callback has run.
 */
package com.calsator.libs.ui.activity;

import android.app.Activity;

import com.calsator.libs.widget.video.MyVideoView;

/**
 * 播放视频的界面：视频随界面暂停、恢复和销毁
 */
public abstract class VideoPlayActivity extends Activity {

    /**
     * The subclass must assign this before onResume first runs, because every lifecycle method
     * here calls it without a null check.
     */
    protected MyVideoView mVideoView;

    @Override
    protected void onPause() {
        super.onPause();
        mVideoView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mVideoView.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mVideoView.onDestroy();
    }
}
