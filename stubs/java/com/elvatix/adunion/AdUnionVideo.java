/*
 * Stand-in for the AdUnion ad SDK's reward video, not the real SDK: it loads as it is made (answering
 * loaded on the main thread, or failed for an empty unit id); show puts the ad in a dialog and reports the show, a tap on it is a click,
 * closing it is the close.
 */
package com.elvatix.adunion;

import android.app.Activity;

import com.elvatix.adunion.listener.OnAuVideoAdListener;

public class AdUnionVideo {

    private final Activity activity;
    private final String unitId;
    private final OnAuVideoAdListener listener;

    public AdUnionVideo(Activity activity, String unitId, OnAuVideoAdListener listener) {
        this.activity = activity;
        this.unitId = unitId;
        this.listener = listener;
        AdViews.answer(unitId, listener::onVideoAdLoaded, listener::onVideoAdFailed);
    }

    public void show() {
        AdViews.showDialog(activity, "video " + unitId, listener::onVideoAdClicked, listener::onVideoAdClosed);
        listener.onVideoAdShow();
    }
}
