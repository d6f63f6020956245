/*
 * Builds mediation-server URLs and runs GET requests on a single background thread, so requests
 * run one at a time in the order submitted. url joins ClientProperties.sServerHost, the path and
 * the URL-encoded query pairs. get fetches that URL and passes the callback the body decoded as
 * UTF-8, or null after a non-200 answer or an IO failure, on the worker thread.
 */
package com.valretix.adutil.network;

import com.valretix.common.utils.LogUtil;
import com.valretix.core.ClientProperties;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** GET requests to the mediation server, one after the other off the main thread. */
public class HttpClient {

    private static final String TAG = "ValretixAds_HttpClient";

    public interface Callback {
        /** The answer's body, or null when the request failed. Called off the main thread. */
        void onResult(String body);
    }

    /**
     * Single worker thread: each request waits for the ones before it, and callbacks run on this
     * thread rather than the main one.
     */
    private static final ExecutorService sExecutor = Executors.newSingleThreadExecutor();

    /** The server's address of path with the given names and values as its query. */
    public static String url(String path, String... namesAndValues) {
        StringBuilder url = new StringBuilder(ClientProperties.sServerHost).append(path);
        try {
            // Walks names and values in pairs and drops a trailing name that has no value.
            // Example: ("/c", "appKey", "k1", "oaid", null) gives the host plus
            // "/c?appKey=k1&oaid=".
            for (int i = 0; i + 1 < namesAndValues.length; i += 2) {
                String value = namesAndValues[i + 1] == null ? "" : namesAndValues[i + 1];
                // Only the value is encoded; names go into the URL as given.
                url.append(i == 0 ? '?' : '&').append(namesAndValues[i]).append('=')
                    .append(URLEncoder.encode(value, "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            // Every Java platform supports UTF-8, so this is not expected to run.
            throw new IllegalStateException(e);
        }
        return url.toString();
    }

    public static void get(final String url, final Callback callback) {
        sExecutor.execute(new Runnable() {
            @Override
            public void run() {
                String body = null;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(10000);
                    // Only a 200 answer is read; any other status is logged and leaves body null.
                    if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        body = read(connection.getInputStream());
                    } else {
                        LogUtil.w(TAG, "GET " + url + ": " + connection.getResponseCode());
                    }
                    connection.disconnect();
                } catch (IOException e) {
                    LogUtil.w(TAG, "GET " + url + ": " + e);
                }
                // The callback is optional, and when present it runs with null after any failure,
                // so callers must handle a null body.
                if (callback != null) {
                    callback.onResult(body);
                }
            }
        });
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Collects 4 KB chunks until the end of the stream, then decodes all the bytes at once, so
        // a multi-byte character split across two chunks still decodes correctly.
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toString("UTF-8");
    }
}
