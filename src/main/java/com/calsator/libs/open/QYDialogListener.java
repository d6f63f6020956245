/*
 * Callbacks for an interstitial ad: success, error with code and message, click and close.
 */
package com.calsator.libs.open;

/**
 * 弹窗广告回调
 */
public interface QYDialogListener {
    void onAdSuccess();

    void onAdError(int code, String msg);

    void onAdClick();

    void onAdClose();
}
