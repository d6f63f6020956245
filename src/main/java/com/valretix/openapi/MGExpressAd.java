package com.valretix.openapi;

import android.view.View;

import java.util.List;

public interface MGExpressAd {

    /**
     * Results reach ExpressAdLoadCallback; a failure carries a code and a message.
     */
    void load();

    interface ExpressAdLoadCallback {
        /** The loaded ads as views to add to the layout. */
        void onLoaded(List<View> adViews);

        void onLoadFailed(int code, String msg);
    }
}
