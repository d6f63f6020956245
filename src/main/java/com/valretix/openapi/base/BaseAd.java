package com.valretix.openapi.base;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * What every ad of the public API holds: its activity (weakly), our block id and the app's callback.
 */
public abstract class BaseAd<T> {

    /**
     * Weak so an ad object does not keep its activity alive. It may read null later.
     */
    protected WeakReference<Activity> mActivity;
    protected String mMediaBlockId;
    protected T mCallback;
    /** Set by load (and by show where it asks the strategy); isValid answers false before it. */
    protected boolean alreadyCallLoad;

    /**
     * The callback is held strongly for the ad's whole life.
     */
    public BaseAd(Activity activity, String blockId, T callback) {
        mActivity = new WeakReference<>(activity);
        mMediaBlockId = blockId;
        mCallback = callback;
    }
}
