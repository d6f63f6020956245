/*
 * Checks UtfStringRequest on its own. The body is decoded as UTF-8 even when the response names
 * another charset, and the X-App-Id header is read from AdUnionSDK each time the headers are
 * built.
 */
package com.elvatix.library.network.request;

import static org.junit.Assert.assertEquals;

import com.android.volley.NetworkResponse;
import com.elvatix.adunion.AdUnionSDK;
import com.elvatix.adunion.listener.OnAuInitListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class UtfStringRequestTest {

    /**
     * Built before any AdUnionSDK init and with null listeners; only parsing and headers are
     * called on it.
     */
    private final UtfStringRequest request = new UtfStringRequest("http://127.0.0.1/", null, null);

    @Test
    public void bodyIsReadAsUtf8WhateverCharsetTheResponseNames() {
        NetworkResponse response = new NetworkResponse(200, "广告".getBytes(StandardCharsets.UTF_8),
                Collections.singletonMap("Content-Type", "text/plain; charset=ISO-8859-1"), false);
        assertEquals("广告", request.parseNetworkResponse(response).result);
    }

    @Test
    public void headersCarryTheAppIdTheAdSdkHoldsAtEachCall() throws Exception {
        OnAuInitListener ignored = new OnAuInitListener() {
            @Override
            public void onSucceed() {
            }

            @Override
            public void onFailed(String msg) {
            }
        };
        AdUnionSDK.init(RuntimeEnvironment.getApplication(), "app-1", ignored);
        assertEquals("app-1", request.getHeaders().get("X-App-Id"));
        // Re-initialising with another app id changes the header of the same request, so the id is
        // not fixed when the request is constructed.
        AdUnionSDK.init(RuntimeEnvironment.getApplication(), "app-2", ignored);
        assertEquals("app-2", request.getHeaders().get("X-App-Id"));
    }
}
