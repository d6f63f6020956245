package com.valretix.room_qys.platfom;

import android.app.Activity;

import com.calsator.libs.QYSdk;
import com.valretix.platform.BasePlatform;

/**
 * What the QY SDK's adapters share: the QY SDK started with the channel's app key as its app id,
 * and the QY listeners' answers turned into the adapter lifecycle and its reports.
 */
public abstract class QYSPlatform extends BasePlatform {

    protected void startLoad(Activity activity) {
        if (QYSdk.getAppContext() == null) {
            QYSdk.init(activity.getApplication(), getThirdAppKey());
        }
        refreshLifeCycle(STATUS_LOADING);
        reportEvent("03");
    }

    protected void onLoaded() {
        reportEvent("04");
        refreshLifeCycle(STATUS_READY);
    }

    protected void onShown() {
        reportEvent("05");
        refreshLifeCycle(STATUS_SHOWN);
    }

    protected void onClicked() {
        reportEvent("06");
        reportClick();
    }

    protected void onClosed() {
        reportEvent("07");
        refreshLifeCycle(STATUS_CLOSED);
    }

    protected void onError(int code, String msg) {
        refreshLifeCycle(getStatus() == STATUS_LOADING ? STATUS_LOAD_FAILED : STATUS_SHOW_FAILED,
            "QYS error " + code + ": " + msg);
    }

    @Override
    public String getDspVersion() {
        return "1.0";
    }

    @Override
    public boolean isSDKIncluded() {
        return true;
    }
}
