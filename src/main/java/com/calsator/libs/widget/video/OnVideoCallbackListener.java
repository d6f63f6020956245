/*
 * Events reported by MyVideoView: the first start of each load, pauses, completion, per-second
 * progress, errors and taps on the view.
 */
package com.calsator.libs.widget.video;

/**
 * MyVideoView的播放回调
 */
public interface OnVideoCallbackListener {
    void onStart();

    void onPause();

    void onCompletion();

    /**
     * 每秒一次：已播放的百分比、秒数和总秒数
     */
    void onProgress(int percent, int playedSeconds, int durationSeconds);

    void onError(String msg);

    void onClick();
}
