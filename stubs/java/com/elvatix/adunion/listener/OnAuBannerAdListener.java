/*
 * Stand-in for a listener of the AdUnion ad SDK, not the real SDK:
 * hears an AdUnionBanner's load, click and close, with the methods M4399Module implements.
 */
package com.elvatix.adunion.listener;

import android.view.View;

public interface OnAuBannerAdListener {

    void onBannerLoaded(View view);

    void onBannerFailed(String msg);

    void onBannerClicked();

    void onBannerClosed();
}
