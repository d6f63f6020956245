/*
 * Stand-in for a listener of the AdUnion ad SDK, not the real SDK:
 * hears an AdUnionVideo's load, show, click, completion and close, with the methods M4399Module implements.
 */
package com.elvatix.adunion.listener;

public interface OnAuVideoAdListener {

    void onVideoAdLoaded();

    void onVideoAdShow();

    void onVideoAdFailed(String msg);

    void onVideoAdClicked();

    void onVideoAdComplete();

    void onVideoAdClosed();
}
