package com.valretix.adutil.safe.base;

import android.content.Context;

/** Asks one id provider for the device ids and hands them to the updater. */
public abstract class BaseMiiHelper {

    protected Context mContext;
    protected AppIdsUpdater mAppIdsUpdater;

    public void init(Context context) {
        // The application context, so a helper that outlives an Activity does not hold it.
        mContext = context.getApplicationContext();
    }

    public void setAppIdsUpdate(AppIdsUpdater updater) {
        mAppIdsUpdater = updater;
    }

    /**
     * Results go to mAppIdsUpdater, so set it before calling, or the ids are dropped.
     */
    public abstract void getDeviceIds(Context context);
}
