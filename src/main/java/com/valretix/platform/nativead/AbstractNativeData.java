/*
 * Base for native ad objects: it keeps one interaction callback set through setInteractListener,
 * and gives subclasses static helpers. These helpers deliver show, click and show-failed events on
 * the main thread, and unwrap a container whose first child is exactly the class named by
 * CLASS_NAME_GDT_AD_CONTAINER. The callback helpers take their listener as an argument and check
 * it for null inside the task, so a null listener makes them do nothing. Every callback helper
 * goes through runOnUiThread, which runs inline on the main thread and otherwise posts to one
 * shared main-looper Handler.
 */
package com.valretix.platform.nativead;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.valretix.ads.api.AdError;
import com.valretix.ads.api.NativeData;
import com.valretix.common.utils.LogUtil;
import com.valretix.openapi.MGNativeAd;

/**
 * MGNativeAd 中所有 Native 广告的广告对象抽象类
 */
public abstract class AbstractNativeData implements NativeData {

    /** GDT 原生广告容器的类名 */
    private static final String CLASS_NAME_GDT_AD_CONTAINER  = "com.qq.e.ads.nativ.widget.NativeAdContainer";
    /**
     * Set by setInteractListener; the static helpers below take their listener as an argument
     * instead of reading this field.
     */
    protected MGNativeAd.NativeAdInteractCallback mInteractListener;
    /**
     * One Handler on the main looper, shared by all instances, used only by runOnUiThread.
     */
    private static Handler      mMainHandler = new Handler(Looper.getMainLooper());

    /**
     * View是否是GDT的ADContainer
     */
    protected static boolean isGDTADContainer(View childView) {
        // The class is looked up by name on each call, so the check works when it is not on the
        // classpath; a ClassNotFoundException is only logged and leaves null, which makes the
        // method return false.
        Class gdtAdContainerClass = null;
        try {
            gdtAdContainerClass = Class.forName(CLASS_NAME_GDT_AD_CONTAINER);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        // Exact class match: a subclass of the container class returns false, as does a null view.
        if(gdtAdContainerClass != null && childView != null && gdtAdContainerClass.equals(childView.getClass())) {
            return true;
        }
        return false;
    }

    /**
     * 检查容器的View，如果是TencentAdContainer，需要移除自己的View，保留TencentAdContainer里的view
     */
    protected static boolean checkRemoveGDTView(ViewGroup container) {
        boolean success = false;
        try {
            // getChildAt(0) returns null on an empty container, which isGDTADContainer treats as
            // false, so an empty container still reports success.
            final View adView = container.getChildAt(0);
            if(isGDTADContainer(adView)) {
                LogUtil.d("子视图是GDTADContainer, 需要移除...");
                // Only the wrapper's first child is kept; it is detached from the wrapper before
                // addView, because a view that still has a parent cannot be added elsewhere.
                final View realView = ((ViewGroup) adView).getChildAt(0); // 腾讯广告
                ((ViewGroup) adView).removeAllViews();// 清除自己的view
                container.removeAllViews();         // 清除自己容器的view
                container.addView(realView);        // 添加真实的view
            }
            // Reached whether or not an unwrap happened; the result is false only when something
            // threw, for example a null container.
            success =true;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return success;
    }

    protected static void runOnUiThread(Runnable task) {
        // On the main thread the task runs synchronously; from any other thread it is queued and
        // runs later.
        if(Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            mMainHandler.post(task);
        }
    }

    /**
     * The error code and message are read inside the task, so adError must be non-null whenever a
     * listener is given.
     */
    protected static void callErrorCallback(final MGNativeAd.NativeAdInteractCallback interactionListener, final AdError adError) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (interactionListener != null) {
                    interactionListener.onShowFailed(adError.getErrorCode(), adError.getErrorMsg());
                }
            }
        });
    }


    protected static void callClickAdCallback(final MGNativeAd.NativeAdInteractCallback interactionListener) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (interactionListener != null) {
                    interactionListener.onClick();
                }
            }
        });
    }

    protected static void callShowAdCallback(final MGNativeAd.NativeAdInteractCallback interactionListener) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (interactionListener != null) {
                    interactionListener.onShow();
                }
            }
        });
    }

    public void setInteractListener(MGNativeAd.NativeAdInteractCallback interactListener) {
        this.mInteractListener = interactListener;
    }

}
