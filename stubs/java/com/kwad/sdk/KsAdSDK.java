/*
 * Stand-in for the Kuaishou ad SDK (a third-party ad SDK that can't be had here): its start and its
 * ad manager. A native load is answered on the main thread with the scene's number of plain ads
 * (none when it asks for none), or an error before the SDK is started.
 */
package com.kwad.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.kwad.sdk.export.i.IAdRequestManager;
import com.kwad.sdk.export.i.KsNativeAd;
import com.kwad.sdk.protocol.model.AdScene;

import java.util.ArrayList;
import java.util.List;

public class KsAdSDK {

    private static String sAppId;

    public static void init(Context context, String appId) {
        sAppId = appId;
    }

    public static IAdRequestManager getAdManager() {
        return new IAdRequestManager() {
            @Override
            public void loadNativeAd(final AdScene scene, final NativeAdListener listener) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (sAppId == null || sAppId.isEmpty()) {
                            listener.onError(40001, "KsAdSDK is not started");
                            return;
                        }
                        List<KsNativeAd> ads = new ArrayList<>();
                        for (int i = 1; i <= scene.adNum; i++) {
                            ads.add(new KsNativeAd(scene.posId, i));
                        }
                        listener.onNativeAdLoad(ads);
                    }
                });
            }
        };
    }
}
