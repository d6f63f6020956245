/*
 * Stand-in for the AdUnion ad SDK's splash, not the real SDK: a load puts a plain splash over the given
 * container on the main thread and reports its exposure (or fails for an empty unit id); a tap on it
 * is a click; it is dismissed by its skip control or after SHOW_MS.
 */
package com.elvatix.adunion;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.elvatix.adunion.listener.OnAuSplashAdListener;

public class AdUnionSplash {

    public static final long SHOW_MS = 3000;

    private ViewGroup container;
    private View splash;
    private OnAuSplashAdListener listener;

    public void loadSplashAd(Activity activity, ViewGroup container, String unitId, OnAuSplashAdListener listener) {
        this.container = container;
        this.listener = listener;
        AdViews.answer(unitId, () -> {
            splash = AdViews.adView(activity, "splash " + unitId, listener::onSplashClicked, this::dismiss);
            container.addView(splash, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            listener.onSplashExposure();
            AdViews.postDelayed(this::dismiss, SHOW_MS);
        }, listener::onSplashLoadFailed);
    }

    private void dismiss() {
        if (splash.getParent() != null) {
            container.removeView(splash);
            listener.onSplashDismissed();
        }
    }
}
