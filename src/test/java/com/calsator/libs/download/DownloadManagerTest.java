/*
 * Drives one app download from a stub flash answer through to install. The answer is read from
 * disk, its {host} placeholders are pointed at the test server, and the first FlashBean becomes
 * the AdvertModel that is downloaded. The test then checks the install intent, the stored file and
 * the path helper, and simulates package-added broadcasts through ApkInstaller. The AdvertEvent
 * types that arrive on the EventBus are collected while the test is registered, and the report
 * requests are read back from the server.
 */
package com.calsator.libs.download;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.calsator.libs.QYSdk;
import com.calsator.libs.ServerTestBase;
import com.calsator.libs.bean.AdvertModel;
import com.calsator.libs.bean.FlashBean;
import com.calsator.libs.device.ApkInstaller;
import com.calsator.libs.device.StorageUtils;
import com.calsator.libs.event.AdvertEvent;
import com.calsator.libs.report.FlashReportEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DownloadManagerTest extends ServerTestBase {

    /**
     * AdvertEvent types in the order they arrive; this list only fills while the test is
     * registered on the default bus.
     */
    private final List<Integer> events = new ArrayList<>();

    @Subscribe
    public void onAdvertEvent(AdvertEvent event) {
        events.add(event.getEventType());
    }

    @Test
    public void downloadsInstallsAndReportsTheApp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        QYSdk.init(app, "demo-app");
        String answer = new String(java.nio.file.Files.readAllBytes(new File("stubs/server/data/api/spread/flash").toPath()), "UTF-8");
        // The "data" member is itself a JSON string, which FlashBean.parseJson parses again.
        String data = new org.json.JSONObject(answer.replace("{host}", server.baseUrl())).getString("data");
        FlashBean bean = FlashBean.parseJson(data).get(0);
        bean.isReportRepeatAble = true;
        AdvertModel model = bean.getAiScanAdModel(new FlashReportEvent(2));
        model.advertType = 2;
        EventBus.getDefault().register(this);
        try {
            DownloadManager.getInstance().downloadAdvert(model);
            // The second request arrives while the first download is still running, so it only
            // shows the "downloading" toast and does not start a second download.
            DownloadManager.getInstance().downloadAdvert(model);
            assertEquals("正在下载中…", ShadowToast.getTextOfLatestToast());

            Intent[] install = new Intent[1];
            // The assignment inside the condition keeps the intent that ended the wait, because
            // getNextStartedActivity consumes it.
            waitFor(() -> (install[0] = shadowOf(app).getNextStartedActivity()) != null);
            assertEquals(Intent.ACTION_VIEW, install[0].getAction());
            assertEquals("application/vnd.android.package-archive", install[0].getType());
            Uri uri = install[0].getData();
            assertEquals("content", uri.getScheme());
            // The APK is handed to the installer through a content URI from the SDK's FileProvider
            // authority, not as a file URI.
            assertEquals("com.calsator.libs.qysFileProvider", uri.getAuthority());
            File apk = new File(StorageUtils.getDownloadPath(), "app.apk");
            assertEquals(new File("stubs/server/data/files/app.apk").length(), apk.length());
            assertEquals(apk, new File(model.appDownPath));
            File newDir = new File(apk.getParentFile(), "new");
            // buildApkPath joins the file name taken from the model URL (app.apk) with the given
            // folder and creates that folder, which the next line checks.
            assertEquals(new File(newDir, "app.apk"), new File(DownloadUtils.buildApkPath(model.url, newDir.getPath())));
            assertTrue(newDir.isDirectory());

            ApkInstaller installer = ApkInstaller.getInstance(app);
            // A no-op listener is used to show that the package-added receiver is registered once
            // while a listener exists and removed again with it.
            ApkInstaller.PackageAddedListener other = packageName -> { };
            installer.addListener(other);
            Intent otherAdded = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.other"));
            assertEquals(1, shadowOf(app).getReceiversForIntent(otherAdded).size());
            app.sendBroadcast(otherAdded);
            // Draining the main looper delivers the broadcast now, so the check that event 5 has
            // not arrived means something.
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(events.contains(5));
            // Only the package of the downloaded app is expected to raise event 5.
            app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.demo")));
            waitFor(() -> events.contains(5));
            installer.removeListener(other);
            assertTrue(shadowOf(app).getReceiversForIntent(otherAdded).isEmpty());
            assertEquals(Integer.valueOf(3), events.get(0));
            // Event 8 must arrive and 4 must come before 6; the message prints the whole sequence
            // if it fails.
            assertTrue(events.toString(), events.contains(8) && events.indexOf(4) < events.indexOf(6));
            waitFor(() -> requested("/report/install_success").size() == 1);
            // Two downloadAdvert calls still produce a single download-start report.
            assertEquals(1, requested("/report/down_start").size());
        } finally {
            // Unregistering in finally keeps this test from receiving bus events in later tests.
            EventBus.getDefault().unregister(this);
        }
    }
}
