package com.calsator.libs.open;

/**
 * 开屏广告回调
 */
public interface QYSplashListener {
    void onAdReady();

    void onAdClick();

    /**
     * The splash listener's counterpart to onAdClose in the other listeners.
     */
    void onAdDismissed();

    void onAdError(int code, String msg);
}
