/*
 * Runs the QY SDK's rewarded video as the Video adapter: load starts the SDK and requests the ad
 * with a QYListener, and show plays it and reports it shown.
 */
package com.valretix.room_qys.platfom.video;

import android.app.Activity;
import android.view.ViewGroup;

import com.calsator.libs.open.QYRewardVideoAd;
import com.valretix.plugins.factory.IChannel;
import com.valretix.room_qys.platfom.QYSPlatform;

/**
 * The QY SDK's rewarded video as the mediation's Video adapter.
 */
@IChannel(key = "QYS", type = "Video")
public class QYSVideo extends QYSPlatform {

    private QYRewardVideoAd mAd;

    @Override
    public void load(Activity activity) {
        // Starts the SDK if needed and sets the loading state before the ad object exists.
        startLoad(activity);
        mAd = new QYRewardVideoAd(activity, getThirdBlockId(), getThirdAppKey(), new QYListener());
        mAd.loadAd();
    }

    @Override
    public void show(ViewGroup container, Activity activity) {
        mAd.showAd();
        // Shown is reported as soon as showAd returns.
        onShown();
    }
}
