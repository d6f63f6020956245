/*
 * Base of the feed adapters, which supply status, timeout, preload, view registration and release.
 * load runs a subclass's preload with its own listener and turns the answer into the shared
 * lifecycle: the received ads become mAdList and the state becomes ready, or an error becomes the
 * load-failed state. postTask hands work to the main thread, and isVisibleToUser checks whether a
 * view is on screen.
 */
package com.valretix.platform.feed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.valretix.ads.api.FeedAdLoadListener;
import com.valretix.ads.api.MGFeedData;
import com.valretix.core.bean.AdRequest;
import com.valretix.openapi.MGFeedAd;
import com.valretix.platform.BasePlatform;

import java.util.List;

/** The base of the feed adapters, on the shared adapter lifecycle. */
public abstract class BaseFeedAdAdapter extends BasePlatform {

    /**
     * Bound to the main looper, so tasks posted from any thread run on the UI thread.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public abstract int getStatusCode();

    public abstract boolean isTimeout();

    public abstract void preload(Context context, AdRequest adRequest, FeedAdLoadListener listener);

    public abstract void registerViewForInteraction(ViewGroup convertView, ViewGroup adContainer,
        List<View> clickableViewList, List<View> creativeViewList, Object feedAd,
        MGFeedAd.FeedADInteractCallback listener);

    public abstract void release(Object feedAd);

    public boolean isSupported() {
        return true;
    }

    /** Preloads for the engine: the ads become the ad list and the ready state, an error the failed one. */
    public void load(Context context, AdRequest adRequest) {
        preload(context, adRequest, new FeedAdLoadListener() {
            @Override
            public void onAdError(int errCode, String errMsg) {
                // The reason joins code and message, e.g. code 5 with "timeout" gives "5:
                // timeout".
                refreshLifeCycle(STATUS_LOAD_FAILED, errCode + ": " + errMsg);
            }

            @Override
            public void onAdLoaded(List<MGFeedData> feedAds) {
                // The list is stored before the state change, so it is already in place when the
                // ready state is reported.
                mAdList = feedAds;
                refreshLifeCycle(STATUS_READY);
            }
        });
    }

    protected void postTask(Runnable task) {
        mMainHandler.post(task);
    }

    protected boolean isVisibleToUser(View view) {
        // Null gives false; otherwise isShown needs the view and every ancestor to be visible.
        return view != null && view.isShown();
    }
}
