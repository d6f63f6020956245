package com.valretix.core.strategy;

import android.app.Activity;

import com.valretix.ValretixAdsError;
import com.valretix.ads.api.AdError;
import com.valretix.ads.api.AdSlot;
import com.valretix.core.MediationEngine;
import com.valretix.platform.BasePlatform;

/** The ad types whose load hands the app a list of ads, as AdEvents. */
public abstract class ListAdStrategy {

    private final MediationEngine mEngine;

    ListAdStrategy(String type) {
        mEngine = new MediationEngine(type);
    }

    public void loadAd(final Activity activity, AdSlot slot, final AdEventListener listener) {
        // A null slot throws here. A null block id fails with NO_CONFIG.
        mEngine.load(slot.getBlockId(), activity, new MediationEngine.Callback() {
            @Override
            public void onLoaded(BasePlatform adapter) {
                // The list goes in extras[0], where AdEvent readers look for it.
                listener.onEvent(new AdEvent(AdEvent.TYPE_LOADED, adapter.getAdList()));
            }

            @Override
            public void onFailed(ValretixAdsError error, String msg) {
                // The code is the enum's ordinal.
                listener.onEvent(new AdEvent(AdEvent.TYPE_FAILED, new AdError(error.ordinal(), msg)));
            }

            @Override
            public void onEvent(BasePlatform adapter, int status, String msg) {
                // The ads report their show and clicks to the app themselves.
            }
        });
    }
}
