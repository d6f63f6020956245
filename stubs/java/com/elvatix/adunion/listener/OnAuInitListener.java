/*
 * Stand-in for a listener of the AdUnion ad SDK, not the real SDK:
 * hears how AdUnionSDK.init went, with the methods M4399Module implements.
 */
package com.elvatix.adunion.listener;

public interface OnAuInitListener {

    void onSucceed();

    void onFailed(String msg);
}
