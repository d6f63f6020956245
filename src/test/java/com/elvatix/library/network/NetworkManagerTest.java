/*
 * Checks NetworkManager's string GET requests against the test server, which serves a temporary
 * folder holding one UTF-8 file. A recorder callback logs each outcome as body text, or as an
 * error with its HTTP status or none when no response came. The tests cover a success, a 404, an
 * unreachable host, and a request made while the manager has no request queue.
 */
package com.elvatix.library.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.volley.VolleyError;
import com.calsator.libs.ServerTestBase;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import adserver.AdServer;

public class NetworkManagerTest extends ServerTestBase {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final List<String> results = new ArrayList<>();

    @Override
    protected File dataDir() throws Exception {
        File data = tmp.newFolder("data");
        Files.write(new File(data, "hello.txt").toPath(), "广告 ok".getBytes(StandardCharsets.UTF_8));
        return data;
    }

    private ResponseCallback<String> recorder() {
        return new ResponseCallback<String>() {
            @Override
            public void onResponse(String response) {
                results.add("body " + response);
            }

            @Override
            public void onError(VolleyError error) {
                // networkResponse is null when no HTTP answer arrived, as for a refused
                // connection; otherwise its status code is logged.
                results.add("error " + (error.networkResponse == null ? "none" : error.networkResponse.statusCode));
            }
        };
    }

    @Test
    public void sendRequestGetsTheUrlAndHandsTheBodyToOnResponse() throws Exception {
        NetworkManager.getInstance().init(RuntimeEnvironment.getApplication());
        NetworkManager.getInstance().sendRequest(server.baseUrl() + "/hello.txt", recorder());
        waitFor(() -> results.size() == 1);
        assertEquals(Collections.singletonList("body 广告 ok"), results);
        assertEquals("GET /hello.txt", server.requests().get(0).method + " " + server.requests().get(0).path);
    }

    @Test
    public void notFoundAndUnreachableHostReachOnError() throws Exception {
        // Started and stopped at once, so its base URL names a port that nothing listens on any
        // more.
        AdServer gone = AdServer.start(0, tmp.getRoot());
        gone.stop();
        NetworkManager.getInstance().init(RuntimeEnvironment.getApplication());
        NetworkManager.getInstance().sendRequest(server.baseUrl() + "/missing.txt", recorder());
        NetworkManager.getInstance().sendRequest(gone.baseUrl() + "/hello.txt", recorder());
        waitFor(() -> results.size() == 2);
        // The two requests finish in no fixed order, so the log is sorted before it is compared.
        Collections.sort(results);
        assertEquals(Arrays.asList("error 404", "error none"), results);
    }

    @Test
    public void sendRequestBeforeInitCallsNothing() throws Exception {
        // Nulling the private queue of the singleton puts it back in its state before init, so
        // sendRequest has nothing to add the request to.
        Field queue = NetworkManager.class.getDeclaredField("requestQueue");
        queue.setAccessible(true);
        queue.set(NetworkManager.getInstance(), null);
        NetworkManager.getInstance().sendRequest(server.baseUrl() + "/hello.txt", recorder());
        // The pause and the main looper idle give any callback time to be delivered before the
        // test checks that none was.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(results.isEmpty());
        assertTrue(server.requests().isEmpty());
    }
}
