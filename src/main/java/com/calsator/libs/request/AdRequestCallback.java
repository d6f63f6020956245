/*
 * Ad request result tagged with the caller's request code: either response data, or an error code
 * and message.
 */
package com.calsator.libs.request;

public interface AdRequestCallback {
    void onSuccess(int requestCode, String data);

    void onError(int requestCode, int errorCode, String msg);
}
