/*
 * Eagerly created singleton that holds the current SDK config. The config is null until setConfig
 * is called, so readers must handle null.
 */
package com.calsator.libs.sdks;

/**
 * 保存当前的sdk配置
 */
public class SdkConfigManager {

    private static final SdkConfigManager instance = new SdkConfigManager();
    private SdkInitBean config;

    private SdkConfigManager() {
    }

    public static SdkConfigManager getInstance() {
        return instance;
    }

    public SdkInitBean getConfig() {
        return config;
    }

    public void setConfig(SdkInitBean config) {
        this.config = config;
    }
}
