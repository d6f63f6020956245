package com.valretix.room_qys.platfom.template;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.calsator.libs.open.QYMediaAd;
import com.valretix.plugins.factory.IChannel;
import com.valretix.room_qys.platfom.QYSPlatform;

import java.util.Collections;

/**
 * The QY SDK's feed ad as the mediation's Template adapter: the loaded ad is shown into a holder
 * view, and the load's list holds that view for the app to lay out.
 */
@IChannel(key = "QYS", type = "Template")
public class QYSTemplate extends QYSPlatform {

    private QYMediaAd mAd;
    private FrameLayout mHolder;

    @Override
    public void load(Activity activity) {
        startLoad(activity);
        mHolder = new FrameLayout(activity);
        mAd = new QYMediaAd(activity, getThirdBlockId(), getThirdAppKey(), new QYListener() {
            @Override
            public void onAdSuccess() {
                // On success the ad is drawn into the holder. Ready waits for onAdReady.
                mAd.showAd(mHolder);
            }

            @Override
            public void onAdReady() {
                // The list holds the holder view, not ad data, and is set before the base reports
                // ready.
                mAdList = Collections.<View>singletonList(mHolder);
                super.onAdReady();
            }
        });
        mAd.loadAd();
    }
}
