package com.valretix.room_kuaishou.thirdparty;

import android.content.Context;

import com.kwad.sdk.KsAdSDK;

/** Starts the Kuaishou ad SDK once, with the channel's app key. */
public class KuaiShouClient {

    private static boolean sInitialized;

    /**
     * Synchronized on the class, so only the first call's key reaches KsAdSDK.init. Later calls do
     * nothing.
     */
    public static synchronized void initSDK(Context context, String appKey) {
        if (!sInitialized) {
            KsAdSDK.init(context, appKey);
            sInitialized = true;
        }
    }
}
