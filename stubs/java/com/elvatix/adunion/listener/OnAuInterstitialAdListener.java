/*
 * Stand-in for a listener of the AdUnion ad SDK, not the real SDK:
 * hears an AdUnionInterstitial's load, click and close, with the methods M4399Module implements.
 */
package com.elvatix.adunion.listener;

public interface OnAuInterstitialAdListener {

    void onInterstitialLoaded();

    void onInterstitialLoadFailed(String msg);

    void onInterstitialClicked();

    void onInterstitialClosed();
}
