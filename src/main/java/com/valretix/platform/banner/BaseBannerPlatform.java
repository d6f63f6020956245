/*
 * Banner adapters implement load, show, getDspName, getDspVersion and onDestroy, and may override
 * isShowCloseButton, which returns true unless overridden.
 */
package com.valretix.platform.banner;

import android.app.Activity;
import android.view.ViewGroup;

import com.valretix.platform.BasePlatform;

/** The lifecycle base of the banner adapters. */
public abstract class BaseBannerPlatform extends BasePlatform {

    @Override
    public abstract void load(Activity activity);

    @Override
    public abstract void show(ViewGroup container, Activity activity);

    @Override
    public abstract String getDspName();

    @Override
    public abstract String getDspVersion();

    @Override
    public abstract void onDestroy();

    protected boolean isShowCloseButton() {
        return true;
    }
}
