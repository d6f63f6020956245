/*
 * Stand-in for the game's plug-in framework, not the real framework: the base of an ad module. The host
 * sets its config, activity and listener, then loads and plays units through load and play, which call
 * the module's do* methods; the base keeps each unit's load status and cached ad and hands the results
 * to the listener.
 */
package com.quavoto.plugins.module.products;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;

import com.quavoto.plugins.item.ControlItem;
import com.quavoto.plugins.item.DisplayInfo;
import com.quavoto.plugins.item.ProductConfig;
import com.quavoto.plugins.module.SProduct;
import com.quavoto.plugins.module.SType;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class Module {

    /** Where the host hears how each unit's load and play went. */
    public interface Listener {
        void onLoadResult(ControlItem item, boolean success, String msg);

        void onPlayResult(ControlItem item, boolean success, String msg);
    }

    private final Map<ControlItem, Boolean> adStatus = new HashMap<>();
    private final Map<ControlItem, Object> adViews = new HashMap<>();
    private ProductConfig config;
    private Activity activity;
    private Listener listener;

    public void setConfig(ProductConfig config) {
        this.config = config;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void doApplicationOnCreate(Context context) {
    }

    /** Loads the units of one kind; open-screen units load as they play. */
    public boolean load(SType type, List<ControlItem> units) {
        switch (type) {
            case Video:
                return doLoadVideoAd(units);
            case ScreenAd:
                return doLoadScreenAd(units);
            case Banner:
                return doLoadBannerAd(units);
            default:
                return false;
        }
    }

    public boolean play(int areaId, ControlItem item, DisplayInfo displayInfo) {
        switch (item.mType) {
            case Video:
                return doPlayVideoAd(areaId, item);
            case ScreenAd:
                return doPlayScreenAd(areaId, item);
            case Banner:
                return doPlayBannerAd(areaId, displayInfo, item);
            default:
                return doPlayOpenScreenAd(activity, item);
        }
    }

    public abstract SProduct getProduct();

    public abstract boolean isLoadReady(ControlItem data);

    public abstract boolean hasType(SType stype);

    protected abstract void loadAd(ControlItem data);

    protected abstract boolean doLoadScreenAd(List<ControlItem> units);

    protected abstract boolean doPlayScreenAd(int areaId, ControlItem data);

    protected abstract boolean doLoadVideoAd(List<ControlItem> units);

    protected abstract boolean doPlayVideoAd(int areaId, ControlItem data);

    protected abstract boolean doLoadBannerAd(List<ControlItem> units);

    protected abstract boolean doPlayBannerAd(int areaId, DisplayInfo displayInfo, ControlItem data);

    protected abstract boolean doPlayOpenScreenAd(Activity activity, ControlItem data);

    protected ProductConfig getConfig() {
        return config;
    }

    protected Activity getActivity() {
        return activity;
    }

    protected ViewGroup getRootView(Activity activity) {
        return activity.findViewById(android.R.id.content);
    }

    protected boolean getAdStatus(ControlItem item) {
        return Boolean.TRUE.equals(adStatus.get(item));
    }

    protected void setVdView(ControlItem item, Object ad) {
        adViews.put(item, ad);
    }

    protected Object getAdView(ControlItem item) {
        return adViews.get(item);
    }

    protected void onUnitLoadResult(ControlItem item, boolean success, String msg) {
        adStatus.put(item, success);
        listener.onLoadResult(item, success, msg);
    }

    protected void onAdPlaySuc(ControlItem item) {
        listener.onPlayResult(item, true, "");
    }

    protected void onAdPlayFail(ControlItem item, String msg) {
        listener.onPlayResult(item, false, msg);
    }

    protected void println(String msg) {
        Log.i(getProduct().name(), msg);
    }
}
