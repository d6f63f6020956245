package com.valretix.ads.api;

import android.view.ViewGroup;

import com.valretix.openapi.MGNativeAd;

/** One loaded native ad that the app lays out itself. */
public interface NativeData {

    /**
     * Set this before registerView, because the view's show and taps are reported to this
     * listener.
     */
    void setInteractListener(MGNativeAd.NativeAdInteractCallback interactListener);

    String getTitle();

    String getDescription();

    String getImageUrl();

    String getIconUrl();

    /** Registers the app's view of the ad: its show and taps go to the interact listener. */
    void registerView(ViewGroup container);
}
