/*
 * Callbacks for a feed ad: loaded, ready, error with code and message, click and close.
 */
package com.calsator.libs.open;

/**
 * 信息流广告回调
 */
public interface QYMediaListener {
    void onAdSuccess();

    void onAdReady();

    void onAdError(int code, String msg);

    void onAdClick();

    void onAdClose();
}
