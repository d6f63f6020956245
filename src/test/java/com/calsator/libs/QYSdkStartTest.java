/*
 * Starts the SDK against the local server and checks the config step: the request it sends, the
 * saved config file, the package check, a second start from the saved file with the server down,
 * and the refusal when there is no config at all. Each test begins with the static SDK state
 * cleared by ServerTestBase.
 */
package com.calsator.libs;

import com.calsator.libs.config.ApiConfig;
import com.calsator.libs.config.ErrorCode;
import com.calsator.libs.file.TextFileStore;
import com.calsator.libs.sdks.PackageNameChecker;
import com.calsator.libs.sdks.SdkConfigManager;
import com.calsator.libs.sdks.SdkManager;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import adserver.AdServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class QYSdkStartTest extends ServerTestBase {

    @Test
    public void initFetchesSavesAndSetsUpTheConfig() throws Exception {
        QYSdk.init(RuntimeEnvironment.getApplication(), "demo-app");
        // Init runs in the background; the loop drives the main looper until the flag turns true.
        waitFor(() -> SdkManager.initialized);

        // get() throws when no config request was made, so a missing request fails the test.
        AdServer.Request request = server.requests().stream()
                .filter(r -> r.path.equals("/api/spread/sdk/config")).findFirst().get();
        assertEquals("POST", request.method);
        JSONObject body = new JSONObject(request.body);
        assertEquals("demo-app", body.getString("appId"));
        assertEquals("com.calsator.libs", body.getString("pkgName"));
        assertEquals("com.calsator.libs", SdkConfigManager.getInstance().getConfig().getPackageName());
        // The fetched config is written to the SDK's file; the check looks for a key that the
        // served answer contains.
        assertTrue(TextFileStore.readFile(TextFileStore.sdkFileName).contains("demo-key"));
        // Null means the package was accepted.
        assertNull(PackageNameChecker.checkPackageName());
    }

    @Test
    public void anotherPackageIsRefused() throws Exception {
        QYSdk.init(RuntimeEnvironment.getApplication(), "demo-app");
        waitFor(() -> SdkManager.initialized);
        // Changing the loaded config's package name is enough to make the check refuse.
        SdkConfigManager.getInstance().getConfig().setPackageName("com.other.app");
        assertEquals(ErrorCode.PACKAGE_NAME_ERROR, PackageNameChecker.checkPackageName());
    }

    @Test
    public void savedConfigIsSetUpWithoutAServer() throws Exception {
        QYSdk.init(RuntimeEnvironment.getApplication(), "demo-app");
        waitFor(() -> SdkManager.initialized);
        // The server is gone and the in-memory state is cleared, so the only source left is the
        // file saved by the first init.
        server.stop();
        SdkManager.initialized = false;
        SdkConfigManager.getInstance().setConfig(null);

        QYSdk.init(RuntimeEnvironment.getApplication(), "demo-app");
        // Checked with no wait, so a start from the saved file completes inside init.
        assertTrue(SdkManager.initialized);
        assertNull(PackageNameChecker.checkPackageName());
    }

    @Test
    public void noConfigRefusesEveryPackage() {
        // Port 1 on the loopback does not answer, and this test has no saved file, so init gets no
        // config.
        ApiConfig.setHost("http://127.0.0.1:1");
        assertFalse(SdkManager.initialized);
        QYSdk.init(RuntimeEnvironment.getApplication(), "demo-app");
        assertEquals(ErrorCode.PACKAGE_NAME_ERROR, PackageNameChecker.checkPackageName());
    }
}
