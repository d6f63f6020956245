/*
 * Extracts the cip field from the span between the first { and the first } in a response string;
 * returns null when the input is null, has no braces, is not valid JSON there, or lacks the field.
 */
package com.calsator.libs.device;

import org.json.JSONObject;

/**
 * 解析器
 */
public class IpParser {

    public static String parseClientIp(String remote) {
        String clientIp = null;
        try {
            int start = remote.indexOf("{");
            int end = remote.indexOf("}") + 1;
            String json = remote.substring(start, end);
            JSONObject object = new JSONObject(json);
            clientIp = object.getString("cip");
        } catch (Exception e) {
        }
        return clientIp;
    }
}
