/*
 * Stand-in for the AdUnion ad SDK's core, not the real SDK: holds the app id that AdUnionSDK.init was
 * given and the SDK version, which the network library's shared headers read.
 */
package com.elvatix.adunion.core;

public class AdUnionCore {

    private static final AdUnionCore INSTANCE = new AdUnionCore();

    private String appId = "";

    public static AdUnionCore getInstance() {
        return INSTANCE;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getSdkVersion() {
        return "1.0";
    }
}
