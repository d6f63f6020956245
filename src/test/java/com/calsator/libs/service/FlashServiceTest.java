/*
 * Checks that FlashService, given a flash bean for an app that is already installed, sends the
 * bean's app start report and never fetches the APK. The package is first installed in
 * Robolectric's package manager. FlashService.start then issues the service intent, and the test
 * runs the service by hand with that intent.
 */
package com.calsator.libs.service;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;

import com.calsator.libs.FormatTestBase;
import com.calsator.libs.bean.FlashBean;
import com.calsator.libs.report.FlashReportEvent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class FlashServiceTest extends FormatTestBase {

    @Test
    public void installedAppIsReportedActivatedInsteadOfDownloaded() throws Exception {
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.demo";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(installed);
        FlashBean bean = new FlashBean();
        bean.appPackageName = installed.packageName;
        bean.downUrl = server.baseUrl() + "/files/app.apk";
        bean.reportAppStart = new String[]{server.baseUrl() + "/report/app_start"};
        FlashService.start(bean, new FlashReportEvent(1));
        // nextService takes the intent that FlashService.start issued; the service only runs once
        // it is created and started here.
        Robolectric.buildService(FlashService.class, nextService()).create().startCommand(0, 1);
        waitGot("/report/app_start");
        assertTrue(requested("/files/app.apk").isEmpty());
    }
}
