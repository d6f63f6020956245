/*
 * Stand-in for the AdUnion ad SDK's interstitial, not the real SDK: it loads as it is made (answering
 * loaded on the main thread, or failed for an empty unit id); show puts the ad in a dialog, a tap on it is a click, closing it is the close.
 */
package com.elvatix.adunion;

import android.app.Activity;

import com.elvatix.adunion.listener.OnAuInterstitialAdListener;

public class AdUnionInterstitial {

    private final Activity activity;
    private final String unitId;
    private final OnAuInterstitialAdListener listener;

    public AdUnionInterstitial(Activity activity, String unitId, OnAuInterstitialAdListener listener) {
        this.activity = activity;
        this.unitId = unitId;
        this.listener = listener;
        AdViews.answer(unitId, listener::onInterstitialLoaded, listener::onInterstitialLoadFailed);
    }

    public void show() {
        AdViews.showDialog(activity, "interstitial " + unitId, listener::onInterstitialClicked,
                listener::onInterstitialClosed);
    }
}
