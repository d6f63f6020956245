/*
 * Connects the plugin's ad framework to the AdUnion SDK for video, banner, interstitial (ScreenAd)
 * and splash (OpenScreen) ads. The SDK is initialised from the application create hook, and a flag
 * records whether init succeeded, which splash playback checks. Load requests run through loadAd,
 * which builds one SDK object per ControlItem and binds it to that item with setVdView. The
 * matching play method fetches it with getAdView, casts it and shows it. SDK callbacks report back
 * through onUnitLoadResult for load outcomes and onAdPlaySuc when an ad closes, and the module is
 * reached through one lazily created instance.
 */
package com.quavoto.module.products;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import com.elvatix.adunion.AdUnionBanner;
import com.elvatix.adunion.AdUnionInterstitial;
import com.elvatix.adunion.AdUnionSDK;
import com.elvatix.adunion.AdUnionSplash;
import com.elvatix.adunion.AdUnionVideo;
import com.elvatix.adunion.listener.OnAuBannerAdListener;
import com.elvatix.adunion.listener.OnAuInitListener;
import com.elvatix.adunion.listener.OnAuInterstitialAdListener;
import com.elvatix.adunion.listener.OnAuSplashAdListener;
import com.elvatix.adunion.listener.OnAuVideoAdListener;
import com.quavoto.plugin.util.LogHelper;
import com.quavoto.plugins.item.ControlItem;
import com.quavoto.plugins.item.DisplayInfo;
import com.quavoto.plugins.item.ProductConfig;
import com.quavoto.plugins.module.BannerUtil;
import com.quavoto.plugins.module.SProduct;
import com.quavoto.plugins.module.SType;
import com.quavoto.plugins.module.products.Module;

import java.util.List;

public class M4399Module extends Module {
    /**
     * Lazily created singleton; the constructor is private, so getInstance is the only way to
     * obtain the module.
     */
    private static M4399Module _instance = null;

    public static Module getInstance() {
        if (_instance == null) {
            _instance = new M4399Module();
        }
        return _instance;
    }

    /**
     * Set only from the SDK init success callback, which can arrive after doApplicationOnCreate
     * has returned; it stays false after a failed init, and only doPlayOpenScreenAd reads it.
     */
    private boolean isSDKInitSuccess = false;

    private M4399Module() {

    }

    @Override
    public void doApplicationOnCreate(Context context) {
        super.doApplicationOnCreate(context);

        ProductConfig config = getConfig();

        // Init is asynchronous and its outcome arrives through this listener; a failure is only
        // logged, leaving isSDKInitSuccess false.
        AdUnionSDK.init(context, config.mAppId , new OnAuInitListener() {
            @Override
            public void onSucceed() {
                println("M4399Module init onSucceed");
                isSDKInitSuccess = true;
            }

            @Override
            public void onFailed(String error) {
                println("M4399Module init onFailed:" + error);
            }
        });
    }

    @Override
    public SProduct getProduct() {
        return SProduct.m4399;
    }

    @Override
    public boolean isLoadReady(final ControlItem data) {
        switch (data.mType) {
            case Video:
            case Banner:
            case ScreenAd:
            case OpenScreen:

            default:
        }
        return getAdStatus(data);
    }

    /**
     * Only the four listed ad types return true; any other SType falls through to false.
     */
    @Override
    public boolean hasType(SType stype) {
        switch (stype) {
            case Video:
            case Banner:
            case ScreenAd:
            case OpenScreen:
                return true;
            default:
                break;
        }
        return false;
    }

    @Override
    protected void loadAd(final ControlItem data) {
        // Resets the stored object for this item to null before a new one is built, so getAdView
        // does not return the previous ad while the new load is pending.
        setVdView(data, null);
        // OpenScreen has no case here because splash ads are loaded and shown in one step by
        // doPlayOpenScreenAd.
        switch (data.mType) {
            case Video:
                createVideo(data);
                break;
            case Banner:
                createBanner(data);
                break;
            case ScreenAd:
                createScreenAd(data);
                break;

            default:
                break;
        }
    }

    /**
     * The video object is stored for the item as soon as it is constructed, while readiness is
     * reported only when onVideoAdLoaded fires.
     */
    private void createVideo(final ControlItem item) {
        AdUnionVideo video = new AdUnionVideo(getActivity(), item.mUnitParam, new OnAuVideoAdListener() {
            @Override
            public void onVideoAdLoaded() {
                println("onVideoAdLoaded");
                onUnitLoadResult(item,true,"");
            }

            @Override
            public void onVideoAdShow() {
                println("onVideoAdShow");
            }

            @Override
            public void onVideoAdFailed(String error) {
                println("onVideoAdFailed:"+error);
                onUnitLoadResult(item,false,error);
            }

            @Override
            public void onVideoAdClicked() {
                println("onVideoAdClicked");
            }

            @Override
            public void onVideoAdComplete() {

            }

            // Success is reported on close rather than in the empty onVideoAdComplete, so a video
            // that is closed early still reaches onAdPlaySuc.
            @Override
            public void onVideoAdClosed() {
                println("onVideoAdClosed");
                onAdPlaySuc(item);
            }
        });
        setVdView(item,video);
    }

    /**
     * Follows the same pattern as createVideo: the interstitial is stored at once, and
     * doPlayScreenAd later casts it back to AdUnionInterstitial.
     */
    private void createScreenAd(final ControlItem data) {
        AdUnionInterstitial adUnionInterstitial = new AdUnionInterstitial(getActivity(), data.mUnitParam,
                new OnAuInterstitialAdListener() {
                    @Override
                    public void onInterstitialLoaded() {
                        println( "onInterstitialLoaded");
                        onUnitLoadResult(data,true,"");
                    }

                    @Override
                    public void onInterstitialLoadFailed(String error) {
                        println("onInterstitialLoadFailed：" + error);
                        onUnitLoadResult(data,false,error);
                    }

                    @Override
                    public void onInterstitialClicked() {
                        println( "onInterstitialClicked");
                    }

                    @Override
                    public void onInterstitialClosed() {
                        println( "onInterstitialClosed");
                        onAdPlaySuc(data);
                    }
                });
        setVdView(data, adUnionInterstitial);
    }

    /**
     * Unlike video and interstitial, a banner item stores the View delivered by onBannerLoaded
     * rather than the AdUnionBanner, because doPlayBannerAd casts what getAdView returns to View.
     */
    private void createBanner(final ControlItem item) {
        println("createBanner + "+item.mUnitParam);
        AdUnionBanner adUnionBanner = new AdUnionBanner(getActivity(), item.mUnitParam, new OnAuBannerAdListener() {

            @Override
            public void onBannerLoaded(View view) {
                LogHelper.printE("onBannerLoaded===");
                onUnitLoadResult(item, true, "");
                // The view is stored only after a successful load, so until then the item keeps
                // the null set by loadAd.
                setVdView(item,view);
            }

            @Override
            public void onBannerFailed(String error) {
                LogHelper.printI("onBannerFailed:"+error);
                onUnitLoadResult(item, false, error);
            }

            @Override
            public void onBannerClicked() {
                println("onBannerClicked");
            }

            @Override
            public void onBannerClosed() {
                println("onBannerClosed");
                // Hides the shown banner, then reports the item through the same load-failure path
                // as a real load error, with the reason "user close".
                BannerUtil.hide();
                onUnitLoadResult(item, false, "user close");
            }
        });
        adUnionBanner.loadAd();

    }

    @Override
    protected boolean doLoadScreenAd(List<ControlItem> units) {
        // A null or empty list returns false without loading anything; otherwise each unit is
        // loaded in list order, and true is returned before any load result has arrived.
        if (units == null || units.isEmpty()) {
            return false;
        }

        for (int i = 0; i < units.size(); i++) {
            ControlItem item = units.get(i);
            loadAd(item);
        }
        return true;
    }

    @Override
    protected boolean doPlayScreenAd(int area_id, ControlItem data) {
        // The cast relies on createScreenAd having stored this item's object; a null result is
        // reported as a play failure with an interstitial cache error message.
        AdUnionInterstitial adUnionInterstitial = (AdUnionInterstitial) getAdView(data);
        if (adUnionInterstitial == null) {
            onAdPlayFail(data, "插屏缓存错误");
            return false;
        } else {
            adUnionInterstitial.show();
            return true;
        }
    }



    @Override
    protected boolean doLoadVideoAd(List<ControlItem> units) {
        // Same contract as doLoadScreenAd: false only for a null or empty list, otherwise true
        // once every load has been started.
        if (units == null || units.isEmpty()) {
            return false;
        }

        for (int i = 0; i < units.size(); i++) {
            ControlItem item = units.get(i);
            loadAd(item);
        }

        return true;
    }

    @Override
    protected boolean doPlayVideoAd(int area_id, ControlItem data) {
        // A null result means no video object is stored for this item, and it is reported through
        // onAdPlayFail.
        AdUnionVideo video = (AdUnionVideo) getAdView(data);
        if (video == null) {
            onAdPlayFail(data, "视频缓存错误");
            return false;
        } else {
            video.show();
            return true;
        }
    }

    @Override
    protected boolean doLoadBannerAd(List<ControlItem> units) {
        println("doLoadBannerAd + "+units);

        if (units == null || units.isEmpty()) {
            return false;
        }
        for (int i = 0; i < units.size(); i++) {
            ControlItem item = units.get(i);
            loadAd(item);
        }
        return true;
    }

    @Override
    protected boolean doPlayBannerAd(int area_id, final DisplayInfo displayInfo, final ControlItem data) {

        // Null means onBannerLoaded has not fired for this item since its last loadAd, for example
        // while the load is pending or after it failed.
        View bannerView = (View) getAdView(data);
        if (bannerView == null) {
            onAdPlayFail(data, "banner缓存错误");
            return false;
        }
        else {
            // Both dimensions wrap the banner view's own size before BannerUtil displays it.
            int width = ViewGroup.LayoutParams.WRAP_CONTENT;
            int height = ViewGroup.LayoutParams.WRAP_CONTENT;
            BannerUtil.resetBannerSize(width, height);
            BannerUtil.displayBanner(data, bannerView, true);
            return true;
        }
    }

    @Override
    protected boolean doPlayOpenScreenAd(final Activity activity, final ControlItem data) {
        // Returns false while init has not succeeded, including the window in which the
        // asynchronous init started in doApplicationOnCreate is still pending.
        if (!isSDKInitSuccess)
            return false;

        // The splash is requested and shown in one call inside the activity's root view, with no
        // separate load step; a load failure goes through onUnitLoadResult, and dismissal counts
        // as a successful play.
        AdUnionSplash adUnionSplash = new AdUnionSplash();
        adUnionSplash.loadSplashAd(activity, getRootView(activity), data.mUnitParam, new OnAuSplashAdListener() {
            @Override
            public void onSplashExposure() {
                println("onSplashExposure");
            }

            @Override
            public void onSplashDismissed() {
                println("onSplashDismissed");
                onAdPlaySuc(data);
            }

            @Override
            public void onSplashLoadFailed(String error) {
                println("onSplashLoadFailed:"+error);
                onUnitLoadResult(data,false, error);
            }

            @Override
            public void onSplashClicked() {
                println("onSplashClicked");
            }
        });

        // Returns true as soon as the request is issued; whether the splash appeared is known only
        // from the listener callbacks.
        setVdView(data,adUnionSplash);
        return true;
    }

    /**
     * Fills a Rect with the size of the activity's default display, as reported by getRectSize.
     */
    private Rect getScreenSize(Activity activity) {
        Rect bounds = new Rect();
        activity.getWindowManager().getDefaultDisplay().getRectSize(bounds);
        return bounds;
    }
}
