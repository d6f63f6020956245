package com.calsator.libs;

import android.os.Looper;
import android.support.v4.content.FileProvider;

import com.calsator.libs.config.ApiConfig;
import com.calsator.libs.device.ApkInstaller;
import com.calsator.libs.device.LocationHelper;
import com.calsator.libs.sdks.SdkConfigManager;
import com.calsator.libs.sdks.SdkManager;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import adserver.AdServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Starts the ad server stand-in on the loopback and points the SDK's addresses at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestBase {

    protected AdServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port. Subclasses may serve another folder.
        server = AdServer.start(0, dataDir());
        ApiConfig.setHost(server.baseUrl());
        // The IP lookup is served by the same server, at /cityjson.
        ApiConfig.ipUrl = server.baseUrl() + "/cityjson";
        // Runs before each test: every test gets a new app, but static fields live on.
        resetProcessState();
    }

    /** The folder the server answers from. */
    protected File dataDir() throws Exception {
        return new File("stubs/server/data");
    }

    /**
     * Each test has its own app and data folder, while static state lives on between tests: the SDK's
     * config, the installer, the locator and FileProvider must not keep an earlier test's.
     */
    public static void resetProcessState() throws Exception {
        SdkManager.initialized = false;
        SdkConfigManager.getInstance().setConfig(null);
        Field installer = ApkInstaller.class.getDeclaredField("instance");
        installer.setAccessible(true);
        // Cleared by reflection, so the next use builds them for the current app.
        installer.set(null, null);
        Field locator = LocationHelper.class.getDeclaredField("instance");
        locator.setAccessible(true);
        locator.set(null, null);
        // FileProvider caches path roots per authority. A kept entry would point at an earlier
        // test's folders.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the condition holds (at most 5 s). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // The deadline uses the wall clock, so time the looper skips ahead does not count.
        long end = System.currentTimeMillis() + 5000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
            // The sleep lets background threads progress. Idling then runs the main-looper tasks
            // they posted.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The paths (with query) of the requests the server got that start with the prefix. */
    protected List<String> requested(String prefix) {
        List<String> paths = new ArrayList<>();
        for (AdServer.Request request : server.requests()) {
            // "?" is added only when there is a query, e.g. "/report/imp?x=1".
            String url = request.path + (request.query == null ? "" : "?" + request.query);
            if (url.startsWith(prefix)) {
                paths.add(url);
            }
        }
        return paths;
    }
}
