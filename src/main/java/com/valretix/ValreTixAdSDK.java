package com.valretix;

import android.content.Context;

import com.valretix.adutil.network.HttpClient;
import com.valretix.adutil.safe.DevicesSafeHelper;
import com.valretix.adutil.safe.base.APPIDS;
import com.valretix.adutil.safe.base.AppIdsUpdater;
import com.valretix.common.utils.LogUtil;
import com.valretix.core.AdConfig;
import com.valretix.core.ClientProperties;

/**
 * The start of the mediation SDK: keeps the application context, reads the device ids and fetches
 * the mediation config of the app key from the mediation server. Ads load once the config is read.
 */
public class ValreTixAdSDK {

    private static final String TAG = "ValretixAds_SDK";

    /** How a splash ad ended. */
    public enum FinishState {
        COMPLETED, SKIPPED, ERROR
    }

    private static volatile boolean sSdkReady;

    public static void init(Context context, final String appKey) {
        // Keeps the application context, so the static field never holds an Activity.
        ClientProperties.sApplicationContext = context.getApplicationContext();
        // A new init reads the config again; ads wait for it.
        sSdkReady = false;
        try {
            // The config request waits for the id callback, so ads stay unready until both have
            // answered.
            DevicesSafeHelper.getInstance().getIds(context, new AppIdsUpdater() {
                @Override
                public void onCatch(APPIDS ids) {
                    fetchConfig(appKey, ids.oaid);
                }
            });
        } catch (Exception e) {
            LogUtil.w(TAG, "No device ids: " + e);
            // With no ids, the request still goes out. A null oaid is sent as an empty value.
            fetchConfig(appKey, null);
        }
    }

    public static boolean isSdkReady() {
        return sSdkReady;
    }

    private static void fetchConfig(String appKey, String oaid) {
        String url = HttpClient.url("/valretix/config", "appKey", appKey, "oaid", oaid);
        HttpClient.get(url, new HttpClient.Callback() {
            @Override
            public void onResult(String body) {
                // Runs on HttpClient's worker thread, which is why sSdkReady is volatile. A failed
                // request passes a null body here.
                sSdkReady = AdConfig.update(body);
                LogUtil.d(TAG, "config read: " + sSdkReady);
            }
        });
    }
}
