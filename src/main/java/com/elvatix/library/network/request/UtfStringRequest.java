/*
 * Sends a GET string request whose body is decoded as UTF-8 whatever charset the server declares,
 * and whose headers come from HeaderUtils.
 */
package com.elvatix.library.network.request;

import android.support.annotation.Nullable;

import com.elvatix.adunion.core.AdUnionCore;
import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.elvatix.library.util.HeaderUtils;

import java.io.UnsupportedEncodingException;
import java.util.Map;

public class UtfStringRequest extends StringRequest {

    public UtfStringRequest(String url, Response.Listener<String> listener, @Nullable Response.ErrorListener errorListener) {
        super(url, listener, errorListener);
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        String parsed;
        try {
            // Ignores the Content-Type charset; the fallback uses the platform default, but UTF-8
            // is a charset every Java runtime must support.
            parsed = new String(response.data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            parsed = new String(response.data);
        }
        return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // Replaces the base request's headers outright, built from the AdUnionCore instance each
        // time Volley asks for them.
        return HeaderUtils.buildHeaders(AdUnionCore.getInstance());
    }

}
