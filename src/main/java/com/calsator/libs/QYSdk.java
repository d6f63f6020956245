/*
 * Sets up the SDK from the host app. It stores the Application for later static access, then
 * initializes screen metrics, starts an IP lookup and runs SDK configuration.
 */
package com.calsator.libs;

import android.app.Application;

import com.calsator.libs.device.ScreenUtils;
import com.calsator.libs.request.IpRequest;
import com.calsator.libs.sdks.SdkManager;

/**
 * SDK入口：保存应用并初始化屏幕、ip和sdk配置
 */
public class QYSdk {

    private static Application appContext;

    public static void init(Application app, String appId) {
        // Stored first because PreferenceStore and FlashService read it through getAppContext, and
        // those calls fail until init has run.
        appContext = app;
        ScreenUtils.init(app);
        IpRequest.getInstance().requestIpInfo();
        SdkManager.init(app, appId);
    }

    public static Application getAppContext() {
        return appContext;
    }
}
