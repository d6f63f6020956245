/*
 * Builds the ad endpoint URLs from one host. The static block sets a default host, and setHost
 * rebuilds all three paths together.
 */
package com.calsator.libs.config;

/**
 * 服务器地址配置
 */
public class ApiConfig {

    public static String flashUrl;
    public static String videoUrl;
    public static String sdkConfigUrl;
    public static String ipUrl = "http://pv.sohu.com/cityjson";

    static {
        setHost("https://adx.adsdk.example");
    }

    /**
     * Call this before any request is made. The host should have no trailing slash, because each
     * path already starts with one.
     */
    public static void setHost(String host) {
        flashUrl = host + "/api/spread/flash";
        videoUrl = host + "/api/spread/video";
        sdkConfigUrl = host + "/api/spread/sdk/config";
    }
}
