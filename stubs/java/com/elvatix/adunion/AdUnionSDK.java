/*
 * Stand-in for the AdUnion ad SDK's entry, not the real SDK: init keeps the app id in AdUnionCore and
 * answers on the main thread: succeeded, or failed for an empty app id.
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
        AdViews.answer(appId, listener::onSucceed, listener::onFailed);
    }
}
