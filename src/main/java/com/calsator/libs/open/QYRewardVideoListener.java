package com.calsator.libs.open;

/**
 * 激励视频广告回调
 */
public interface QYRewardVideoListener {
    void onAdSuccess();

    void onAdError(int code, String msg);

    void onAdClick();

    void onAdClose();

    /**
     * Matches RewardVideoCallbackEvent type 6, posted when playback completes.
     */
    void onAdVideoCompletion();
}
