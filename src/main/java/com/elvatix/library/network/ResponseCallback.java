/*
 * Adapts Volley's success and error listener interfaces to one abstract class whose two methods
 * subclasses implement.
 */
package com.elvatix.library.network;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public abstract class ResponseCallback<T> {


    protected Response.Listener<T> listener = new Response.Listener<T>() {
        @Override
        public void onResponse(T response) {
            // The outer-class qualifier is needed; unqualified, the call would hit this listener's
            // own onResponse and recurse.
            ResponseCallback.this.onResponse(response);
        }
    };
    protected Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            onError(error);
        }
    };

    public abstract void onResponse(T response);

    public abstract void onError(VolleyError error);

}
