/*
 * Stand-in for the AdUnion ad SDK's banner, not the real SDK: a load answers loaded with a plain banner
 * view on the main thread (failed for an empty unit id); a tap on it is a click and its close control
 * closes it.
 */
package com.elvatix.adunion;

import android.app.Activity;

import com.elvatix.adunion.listener.OnAuBannerAdListener;

public class AdUnionBanner {

    private final Activity activity;
    private final String unitId;
    private final OnAuBannerAdListener listener;

    public AdUnionBanner(Activity activity, String unitId, OnAuBannerAdListener listener) {
        this.activity = activity;
        this.unitId = unitId;
        this.listener = listener;
    }

    public void loadAd() {
        AdViews.answer(unitId, () -> listener.onBannerLoaded(
                AdViews.adView(activity, "banner " + unitId, listener::onBannerClicked, listener::onBannerClosed)),
                listener::onBannerFailed);
    }
}
