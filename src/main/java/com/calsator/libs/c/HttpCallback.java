/*
 * Callback pair that receives either the response text or an error message from an HTTP request.
 */
package com.calsator.libs.c;

public interface HttpCallback {
    void onSuccess(String response);

    void onFailure(String error);
}
