/*
 * Stand-in for the Kuaishou ad SDK (a third-party ad SDK that can't be had here): ad requests.
 */
package com.kwad.sdk.export.i;

import com.kwad.sdk.protocol.model.AdScene;

import java.util.List;

public interface IAdRequestManager {

    interface NativeAdListener {
        void onError(int code, String message);

        void onNativeAdLoad(List<KsNativeAd> adList);
    }

    void loadNativeAd(AdScene scene, NativeAdListener listener);
}
