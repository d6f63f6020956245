package com.elvatix.library.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.volley.VolleyError;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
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

@RunWith(RobolectricTestRunner.class)
public class NetworkManagerTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final List<String> results = new ArrayList<>();
    private AdServer server;

    @Before
    public void setUp() throws Exception {
        File data = tmp.newFolder("data");
        Files.write(new File(data, "hello.txt").toPath(), "广告 ok".getBytes(StandardCharsets.UTF_8));
        server = AdServer.start(0, data);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private ResponseCallback<String> recorder() {
        return new ResponseCallback<String>() {
            @Override
            public void onResponse(String response) {
                results.add("body " + response);
            }

            @Override
            public void onError(VolleyError error) {
                results.add("error " + (error.networkResponse == null ? "none" : error.networkResponse.statusCode));
            }
        };
    }

    /** Volley works on its own threads and delivers on the main looper. */
    private void await(int count, int rounds) throws InterruptedException {
        for (int i = 0; i < rounds && results.size() < count; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void sendRequestGetsTheUrlAndHandsTheBodyToOnResponse() throws Exception {
        NetworkManager.getInstance().init(RuntimeEnvironment.getApplication());
        NetworkManager.getInstance().sendRequest(server.baseUrl() + "/hello.txt", recorder());
        await(1, 100);
        assertEquals(Collections.singletonList("body 广告 ok"), results);
        assertEquals("GET /hello.txt", server.requests().get(0).method + " " + server.requests().get(0).path);
    }

    @Test
    public void notFoundAndUnreachableHostReachOnError() throws Exception {
        AdServer gone = AdServer.start(0, tmp.getRoot());
        gone.stop();
        NetworkManager.getInstance().init(RuntimeEnvironment.getApplication());
        NetworkManager.getInstance().sendRequest(server.baseUrl() + "/missing.txt", recorder());
        NetworkManager.getInstance().sendRequest(gone.baseUrl() + "/hello.txt", recorder());
        await(2, 100);
        Collections.sort(results);
        assertEquals(Arrays.asList("error 404", "error none"), results);
    }

    @Test
    public void sendRequestBeforeInitCallsNothing() throws Exception {
        Field queue = NetworkManager.class.getDeclaredField("requestQueue");
        queue.setAccessible(true);
        queue.set(NetworkManager.getInstance(), null);
        NetworkManager.getInstance().sendRequest(server.baseUrl() + "/hello.txt", recorder());
        await(1, 6);
        assertTrue(results.isEmpty());
        assertTrue(server.requests().isEmpty());
    }
}
