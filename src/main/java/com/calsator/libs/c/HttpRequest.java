/*
 * Plain holder for an HTTP request's URL, method, headers, body and content type.
 */
package com.calsator.libs.c;

import java.util.Map;

public class HttpRequest {
    public String url;
    public String method;
    public Map<String, String> headers;
    public String body;
    public String contentType;
}
