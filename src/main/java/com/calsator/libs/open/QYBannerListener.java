/*
 * Callbacks for a banner ad: loaded, ready, error with code and message, click and close.
 */
package com.calsator.libs.open;

/**
 * 横幅广告回调
 */
public interface QYBannerListener {
    void onAdSuccess();

    void onAdReady();

    void onAdError(int code, String msg);

    void onAdClick();

    void onAdClose();
}
