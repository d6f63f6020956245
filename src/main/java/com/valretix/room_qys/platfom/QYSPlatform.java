package com.valretix.room_qys.platfom;

import android.app.Activity;

import com.calsator.libs.QYSdk;
import com.calsator.libs.open.QYDialogListener;
import com.calsator.libs.open.QYMediaListener;
import com.calsator.libs.open.QYRewardVideoListener;
import com.calsator.libs.open.QYSplashListener;
import com.valretix.platform.BasePlatform;

/**
 * What the QY SDK's adapters share: the QY SDK started with the channel's app key as its app id,
 * and the QY listeners' answers turned into the adapter lifecycle and its reports.
 */
public abstract class QYSPlatform extends BasePlatform {

    protected void startLoad(Activity activity) {
        // The QY SDK is started only while it has no app context, so later loads keep the first
        // app key.
        if (QYSdk.getAppContext() == null) {
            QYSdk.init(activity.getApplication(), getThirdAppKey());
        }
        // Loading is set after the SDK start, and before any ad object of a subclass is made.
        refreshLifeCycle(STATUS_LOADING);
        reportEvent("03");
    }

    protected void onShown() {
        reportEvent("05");
        refreshLifeCycle(STATUS_SHOWN);
    }

    @Override
    public String getDspVersion() {
        return "1.0";
    }

    @Override
    public boolean isSDKIncluded() {
        return true;
    }

    /** The listener of every QY ad type, as the adapter's lifecycle. */
    public class QYListener implements QYSplashListener, QYDialogListener, QYRewardVideoListener, QYMediaListener {

        @Override
        public void onAdSuccess() {
            // Success is treated as ready. QYSTemplate overrides the two separately.
            onAdReady();
        }

        @Override
        public void onAdReady() {
            reportEvent("04");
            refreshLifeCycle(STATUS_READY);
        }

        @Override
        public void onAdError(int code, String msg) {
            // An error while loading is a load failure. At any other status it counts as a show
            // failure.
            refreshLifeCycle(getStatus() == STATUS_LOADING ? STATUS_LOAD_FAILED : STATUS_SHOW_FAILED,
                "QYS error " + code + ": " + msg);
        }

        @Override
        public void onAdClick() {
            reportEvent("06");
            reportClick();
        }

        @Override
        public void onAdClose() {
            reportEvent("07");
            refreshLifeCycle(STATUS_CLOSED);
        }

        @Override
        public void onAdDismissed() {
            // Dismissed is treated as a close: it reports "07" and sets closed.
            onAdClose();
        }

        @Override
        public void onAdVideoCompletion() {
            // Completion only sets rewarded and reports no event code.
            refreshLifeCycle(STATUS_REWARDED);
        }
    }
}
