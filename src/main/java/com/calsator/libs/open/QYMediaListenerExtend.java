/*
 * Feed-ad callbacks plus two image results: the loaded drawables with their URLs, or an error
 * drawable with the failed URLs.
 */
package com.calsator.libs.open;

import android.graphics.drawable.Drawable;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 信息流广告回调，另报告图片的加载结果
 */
public interface QYMediaListenerExtend extends QYMediaListener {
    /**
     * The drawables arrive through a WeakReference, so a listener that needs them after the call
     * must keep its own reference.
     */
    void onAdViewLoadSuccess(int creativeType, WeakReference<List<Drawable>> drawables, int[] viewSize,
                             List<String> loadedUrls, List<String> failedUrls);

    void onAdViewLoadFailed(int creativeType, Drawable errorDrawable, int[] viewSize, List<String> failedUrls);
}
