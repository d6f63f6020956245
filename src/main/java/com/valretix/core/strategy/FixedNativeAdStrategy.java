package com.valretix.core.strategy;

/** Native ads that the app lays out itself (type "NativeV2"). */
public class FixedNativeAdStrategy extends ListAdStrategy {

    private static final FixedNativeAdStrategy sInstance = new FixedNativeAdStrategy();

    private FixedNativeAdStrategy() {
        super("NativeV2");
    }

    public static FixedNativeAdStrategy getInstance() {
        return sInstance;
    }
}
