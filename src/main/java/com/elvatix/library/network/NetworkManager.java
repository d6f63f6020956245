/*
 * Keeps one Volley request queue in a lazily created singleton; init must run once with a Context
 * before sendRequest, which wraps a ResponseCallback's listeners in a UtfStringRequest and queues
 * it.
 */
package com.elvatix.library.network;

import android.content.Context;

import com.elvatix.library.network.request.UtfStringRequest;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class NetworkManager {

    private RequestQueue requestQueue;

    private NetworkManager() {

    }

    public static NetworkManager getInstance() {
        return Holder.instance;
    }

    public void init(Context context) {
        NetworkEnvironment.setup();
        requestQueue = Volley.newRequestQueue(context.getApplicationContext());

    }

    public void sendRequest(String url, ResponseCallback<String> callback) {
        UtfStringRequest request = new UtfStringRequest(url, callback.listener, callback.errorListener);
        // Before init the request is built but dropped, and neither callback ever fires.
        if (requestQueue != null) {
            requestQueue.add(request);
        }
    }

    private static class Holder {
        public static final NetworkManager instance = new NetworkManager();
    }
}
