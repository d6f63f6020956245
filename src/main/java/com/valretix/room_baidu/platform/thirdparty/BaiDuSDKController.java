package com.valretix.room_baidu.platform.thirdparty;

import android.content.Context;

import com.baidu.mobads.AdView;

/** Starts the Baidu ad SDK once, with the channel's app key. */
public class BaiDuSDKController {

    private static final BaiDuSDKController sInstance = new BaiDuSDKController();

    /**
     * Read and written only inside the synchronized init.
     */
    private boolean mInitialized;

    public static BaiDuSDKController getInstance() {
        return sInstance;
    }

    public synchronized void init(Context context, String appKey) {
        // Only the first call sets the app sid. Later calls do nothing, whatever key they pass.
        if (!mInitialized) {
            AdView.setAppSid(context, appKey);
            mInitialized = true;
        }
    }

    /** Whether the Baidu ad SDK's classes are in the app. */
    public static boolean isSDKIncluded(Context context) {
        // A class lookup, so a build without the Baidu SDK answers false rather than throwing.
        try {
            Class.forName("com.baidu.mobads.AdView");
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }
}
