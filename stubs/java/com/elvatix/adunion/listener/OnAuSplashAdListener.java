/*
 * Stand-in for a listener of the AdUnion ad SDK, not the real SDK:
 * hears an AdUnionSplash's show, click and dismissal, with the methods M4399Module implements.
 */
package com.elvatix.adunion.listener;

public interface OnAuSplashAdListener {

    void onSplashExposure();

    void onSplashDismissed();

    void onSplashLoadFailed(String msg);

    void onSplashClicked();
}
