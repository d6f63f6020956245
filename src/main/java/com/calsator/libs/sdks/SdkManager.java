/*
 * Loads the SDK config at startup. init applies the copy cached on disk, then asks the server for
 * a fresh one through AdRequestManager.
 */
package com.calsator.libs.sdks;

import android.app.Application;

import com.calsator.libs.file.TextFileStore;
import com.calsator.libs.request.AdRequestManager;

public class SdkManager {

    /**
     * Read by AdRequestManager.onSuccess; true only after a non-null config has been handed to
     * SdkConfigManager.
     */
    public static boolean initialized = false;

    /**
     * 初始化
     */
    public static void init(final Application application, String appId) {
        String savedJson = TextFileStore.readFile(TextFileStore.sdkFileName);
        SdkInitBean config = SdkInitBean.parseFromJson(savedJson);
        setupConfig(application, config);
        // 网络下载sdk配置
        AdRequestManager.getInstance().fetchSdkConfig(appId);
    }

    public static void setupConfig(Application application, SdkInitBean config) {
        // A null config, from an empty cache or an unparseable one, resets the flag but leaves any
        // config already in SdkConfigManager in place.
        if (config == null) {
            initialized = false;
        } else {
            SdkConfigManager.getInstance().setConfig(config);
            initialized = true;
        }
    }
}
