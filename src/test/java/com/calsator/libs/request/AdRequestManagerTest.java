/*
 * Drives AdRequestManager's flash and video ad requests against local servers and checks what the
 * shared callback receives. The callback writes into one array that the tests poll: slot 0 gets
 * the request code, slot 1 the data on success or the error code on error, and slot 2 the error
 * message. The tests also check the request itself: its signed query, its form body and what the
 * manager asks of the device. Finally they check how a server error, a body that is not JSON and
 * an unreachable host reach onError.
 */
package com.calsator.libs.request;

import android.content.Context;
import android.location.LocationManager;
import android.telephony.TelephonyManager;

import com.calsator.libs.QYSdk;
import com.calsator.libs.ServerTestBase;
import com.calsator.libs.bean.FlashBean;
import com.calsator.libs.config.ApiConfig;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.List;

import adserver.AdServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AdRequestManagerTest extends ServerTestBase {

    /**
     * Slot 1 is what every test waits on, so it is reset to null before each further request in
     * the same test.
     */
    private final Object[] result = new Object[3];

    private final AdRequestCallback callback = new AdRequestCallback() {
        @Override
        public void onSuccess(int requestCode, String data) {
            result[0] = requestCode;
            result[1] = data;
        }

        @Override
        public void onError(int requestCode, int errorCode, String msg) {
            result[0] = requestCode;
            result[1] = errorCode;
            result[2] = msg;
        }
    };

    @Before
    public void start() throws Exception {
        // Runs before each test so the SDK is set up with the app id used in every request below.
        QYSdk.init(RuntimeEnvironment.getApplication(), "demo-app");
    }

    @Test
    public void flashRequestPostsTheSignedFormAndHandsOnTheData() throws Exception {
        AdRequestManager.getInstance().loadAdWithSize("demo-app", "demo-key", 640, 320, callback);
        waitFor(() -> result[1] != null);

        List<FlashBean> ads = FlashBean.parseJson((String) result[1]);
        assertEquals(AdRequestManager.getInstance().flashRequestCode, result[0]);
        assertEquals("示例广告", ads.get(0).title);
        AdServer.Request request = server.requests().stream()
                .filter(r -> r.path.equals("/api/spread/flash")).findFirst().get();
        assertEquals("POST", request.method);
        // Takes everything after timestamp= as the timestamp the manager sent, so the token can be
        // recomputed from it.
        String timestamp = request.query.replaceAll(".*timestamp=", "");
        // apiToken is the MD5 of app id, key and timestamp joined with nothing between them.
        // BigInteger with signum 1 reads the digest as positive and %032x pads it to 32 hex
        // digits, so a digest that starts with zero bytes still matches.
        byte[] md5 = MessageDigest.getInstance("MD5").digest(("demo-app" + "demo-key" + timestamp).getBytes("UTF-8"));
        assertEquals("id=demo-app&apiToken=" + String.format("%032x", new BigInteger(1, md5))
                + "&timestamp=" + timestamp, request.query);
        assertTrue(request.body, request.body.contains("pkgName=com.calsator.libs"));
        assertTrue(request.body, request.body.contains("adWidth=640&adHeight=320"));
    }

    @Test
    public void videoRequestHandsOnTheData() throws Exception {
        // Without the phone state permission the request must still be sent, and its body must
        // carry networkType=5.
        shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE))
                .setReadPhoneStatePermission(false);
        AdRequestManager.getInstance().requestVideoAd("demo-app", "demo-key", callback);
        waitFor(() -> result[1] != null);
        assertEquals(AdRequestManager.getInstance().videoRequestCode, result[0]);
        assertEquals("示例视频", com.calsator.libs.bean.VideoBean.parseJson((String) result[1]).get(0).title);
        assertTrue(requested("/api/spread/video?id=demo-app&apiToken=").size() == 1);
        assertTrue(server.requests().stream().anyMatch(r -> r.path.equals("/api/spread/video") && r.body.contains("networkType=5")));
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // With no location permission granted in the test, the manager must register no location
        // update listener.
        assertTrue("no location permission, no updates asked", shadowOf(locations).getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void errorAnswersReachOnError() throws Exception {
        // A second server on a free port serves the fixed answers folder, whose paths give a 403
        // answer and a body that is not JSON.
        AdServer errors = AdServer.start(0, new File("src/test/resources/answers"));
        try {
            ApiConfig.videoUrl = errors.baseUrl() + "/code403";
            AdRequestManager.getInstance().requestVideoAd("demo-app", "demo-key", callback);
            waitFor(() -> result[1] != null);
            // The server's error code and message go to onError unchanged.
            assertEquals(403, result[1]);
            assertEquals("签名错误", result[2]);

            result[1] = null;
            ApiConfig.videoUrl = errors.baseUrl() + "/notjson";
            AdRequestManager.getInstance().requestVideoAd("demo-app", "demo-key", callback);
            waitFor(() -> result[1] != null);
            // An answer that cannot be parsed reaches onError with -101.
            assertEquals(-101, result[1]);
        } finally {
            errors.stop();
        }

        result[1] = null;
        // Port 1 on the loopback address is expected to refuse the connection, so the request
        // fails before any answer and onError gets -100.
        ApiConfig.videoUrl = "http://127.0.0.1:1/api/spread/video";
        AdRequestManager.getInstance().requestVideoAd("demo-app", "demo-key", callback);
        waitFor(() -> result[1] != null);
        assertEquals(-100, result[1]);
    }
}
