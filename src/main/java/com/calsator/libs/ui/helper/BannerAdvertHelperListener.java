/*
 * Result of a banner advert request: an image link on success, otherwise a failure call.
 */
package com.calsator.libs.ui.helper;

/**
 * BannerAdvertHelper的回调：成功时给出图片链接
 */
public interface BannerAdvertHelperListener {
    void onSuccess(String imgUrl);

    void onFail();
}
