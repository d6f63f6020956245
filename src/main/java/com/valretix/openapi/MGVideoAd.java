/*
 * A rewarded video that loads, shows and tells whether it is valid. Its callback hears load, play,
 * click, reward and close results.
 */
package com.valretix.openapi;

public interface MGVideoAd {

    void load();

    void show();

    boolean isValid();

    interface VideoCallback {
        void onLoaded();

        void onLoadedFailed(int code, String msg);

        void onPlay();

        void onPlayFailed(int code, String msg);

        void onClick();

        void onReward(boolean reward);

        void onClose();
    }
}
