/*
 * Stand-in for the AdUnion ad SDK's entry, not the real SDK: init keeps the app id in AdUnionCore and
 * always succeeds, answering on the main thread.
 */
package com.elvatix.adunion;

import android.content.Context;

import com.elvatix.adunion.core.AdUnionCore;
import com.elvatix.adunion.listener.OnAuInitListener;

public class AdUnionSDK {

    private AdUnionSDK() {
    }

    public static void init(Context context, String appId, OnAuInitListener listener) {
        AdUnionCore.getInstance().setAppId(appId);
        AdViews.post(listener::onSucceed);
    }
}
