package com.valretix.room_qys.platfom.splash;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.calsator.libs.open.QYSplashAd;
import com.valretix.plugins.factory.IChannel;
import com.valretix.room_qys.platfom.QYSPlatform;

/**
 * The QY SDK's splash as the mediation's Splash adapter: the splash loads into a holder, which
 * show puts into the app's splash container.
 */
@IChannel(key = "QYS", type = "Splash")
public class QYSSplash extends QYSPlatform {

    private FrameLayout mHolder;
    private QYSplashAd mAd;

    @Override
    public void load(Activity activity) {
        startLoad(activity);
        // A new holder each load. The splash ad is given it here, and show later places this same
        // holder.
        mHolder = new FrameLayout(activity);
        mAd = new QYSplashAd(activity, mHolder, getThirdBlockId(), getThirdAppKey(), new QYListener());
    }

    @Override
    public void show(ViewGroup container, Activity activity) {
        // Earlier views are cleared, so the holder is the container's only child.
        container.removeAllViews();
        container.addView(mHolder, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT));
        onShown();
    }

    @Override
    public void onDestroy() {
        // Skipped when destroyed before any load.
        if (mAd != null) {
            mAd.onDestroy();
        }
    }
}
