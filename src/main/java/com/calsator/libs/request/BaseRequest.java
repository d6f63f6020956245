/*
 * Shared request helpers. Each method logs the URL, and the body for POSTs, then fills an
 * HttpRequest and hands it to the HttpDispatcher singleton with the HttpCallback that the subclass
 * builds in createCallback. The AdRequestCallback passed in is never called here directly; it only
 * goes to createCallback, so the subclass alone decides how responses are parsed and reported.
 */
package com.calsator.libs.request;

import com.calsator.libs.device.Logger;
import com.calsator.libs.c.HttpCallback;
import com.calsator.libs.c.HttpDispatcher;
import com.calsator.libs.c.HttpRequest;

import java.util.Map;

/*****************************************************
 *          广告请求
 *****************************************************/
public abstract class BaseRequest {

    /**
     * get请求
     */
    public void get(final int requestCode, final String url,
                    Map<String, String> headers, final AdRequestCallback callback) {
        Logger.debug("MyHTTP:url", url + "");
        HttpRequest request = new HttpRequest();
        request.url = url;
        request.method = "GET";
        // Headers are set only for a non-null, non-empty map; otherwise the request keeps whatever
        // default HttpRequest has.
        if (headers != null && !headers.isEmpty()) {
            request.headers = headers;
        }
        HttpDispatcher.getInstance().dispatch(request, createCallback(requestCode, callback));
    }

    /**
     * post请求（表单）
     */
    public void postForm(final int requestCode, final String url,
                         final String body, final AdRequestCallback callback) {
        Logger.debug("MyHTTP:url", url + "");
        Logger.debug("MyHTTP:params", body + "");
        HttpRequest request = new HttpRequest();
        request.url = url;
        request.body = body;
        request.method = "POST";
        // The body must already be encoded as key=value pairs; nothing here encodes it.
        request.contentType = "application/x-www-form-urlencoded";
        HttpDispatcher.getInstance().dispatch(request, createCallback(requestCode, callback));
    }

    /**
     * post请求（json方式）
     */
    public void postJson(final int requestCode, final String url,
                         final String body, final AdRequestCallback callback) {
        Logger.debug("MyHTTP:url", url + "");
        Logger.debug("MyHTTP:params", body + "");
        HttpRequest request = new HttpRequest();
        request.url = url;
        request.body = body;
        request.method = "POST";
        // The body is sent as given, so callers pass already-serialized JSON text.
        request.contentType = "application/json";
        HttpDispatcher.getInstance().dispatch(request, createCallback(requestCode, callback));
    }

    //创建http回调（子类实现）
    protected abstract HttpCallback createCallback(int requestCode, AdRequestCallback callback);
}
