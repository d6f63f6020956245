/*
 * Holds the common signed request parameters and helpers for turning them into a query string.
 * initialize must run before toQueryString. It records the id, replaces the raw token with a
 * signature over id, token and time, and stores that same time.
 */
package com.calsator.libs.request.params;

import com.calsator.libs.device.SignUtil;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class BaseParamBean implements Serializable {

    public String paramId;

    public String apiToken;

    public long timestamp;

    /**
     * 拼接成query
     */
    public String toQueryString() {
        // Values are appended as they are, without URL encoding; e.g. id "a1", signature s and
        // timestamp 1000 give "id=a1&apiToken=s&timestamp=1000".
        StringBuilder builder = new StringBuilder();
        //参数id
        builder.append("id=").append(paramId).append("&");
        //签名
        builder.append("apiToken=").append(apiToken).append("&");
        //时间戳
        builder.append("timestamp=").append(timestamp);
        return builder.toString();
    }

    public void initialize(String qysId, String apiToken) {

        long now = System.currentTimeMillis();

        this.paramId = nullToEmpty(qysId);

        // Only SignUtil's signature of id + token + millis is kept, never the raw token; e.g. id
        // "a1", token "k" and now 1000 sign "a1k1000". A null id or token counts as "".
        this.apiToken = SignUtil.sign(paramId + nullToEmpty(apiToken) + now);
        this.timestamp = now;
    }

    public static String nullToEmpty(String val) {
        return val == null ? "" : val;
    }

    public static boolean isBlank(String val) {
        return val == null || val.trim().length() < 1;
    }


    public static String urlEncode(String val) {
        String result = "";
        // Whitespace-only input returns "" just like null; otherwise the value is UTF-8
        // form-encoded, so "a b" becomes "a+b".
        if (val != null && val.trim().length() >= 1) {
            try {
                result = URLEncoder.encode(val, "utf-8");
            } catch (UnsupportedEncodingException ignored) {
            }
        }
        return result;
    }
}
