package com.elvatix.library.util;

import com.elvatix.adunion.core.AdUnionCore;

import java.util.HashMap;
import java.util.Map;

/**
 * The shared headers of the network library's requests.
 */
public class HeaderUtils {

    private HeaderUtils() {
    }

    /**
     * The app id that AdUnionSDK.init was given and the SDK version, as the core holds them now.
     */
    public static Map<String, String> buildHeaders(AdUnionCore core) {
        // A new map on each call, so callers may add to it. Values are read from core at call
        // time.
        Map<String, String> headers = new HashMap<>();
        headers.put("X-App-Id", core.getAppId());
        headers.put("X-Sdk-Version", core.getSdkVersion());
        return headers;
    }
}
