/*
 * Runs the QY SDK's interstitial as this mediation's Interstitial adapter: load starts the SDK and
 * requests the ad with a QYListener, and show displays it and reports it shown.
 */
package com.valretix.room_qys.platfom.interstitial;

import android.app.Activity;
import android.view.ViewGroup;

import com.calsator.libs.open.QYDialogAd;
import com.valretix.plugins.factory.IChannel;
import com.valretix.room_qys.platfom.QYSPlatform;

/**
 * The QY SDK's interstitial (DialogAdvertActivity) as the mediation's Interstitial adapter.
 */
@IChannel(key = "QYS", type = "Interstitial")
public class QYSInterstitial extends QYSPlatform {

    private QYDialogAd mAd;

    @Override
    public void load(Activity activity) {
        // Runs first, so the SDK is started and the state is loading before loadAd can call the
        // listener.
        startLoad(activity);
        mAd = new QYDialogAd(activity, getThirdBlockId(), getThirdAppKey(), new QYListener());
        mAd.loadAd();
    }

    @Override
    public void show(ViewGroup container, Activity activity) {
        mAd.showAd();
        // The shown state is set right after showAd returns, not from a listener callback.
        onShown();
    }
}
