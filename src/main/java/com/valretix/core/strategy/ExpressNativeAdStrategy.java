package com.valretix.core.strategy;

/** Template ads that come as views (type "Template"). */
public class ExpressNativeAdStrategy extends ListAdStrategy {

    private static final ExpressNativeAdStrategy sInstance = new ExpressNativeAdStrategy();

    private ExpressNativeAdStrategy() {
        // Must equal the config's block type exactly, or every load fails with NO_CONFIG.
        super("Template");
    }

    public static ExpressNativeAdStrategy getInstance() {
        return sInstance;
    }
}
