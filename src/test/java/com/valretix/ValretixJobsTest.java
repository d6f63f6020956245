/*
 * Runs the mediation SDK's jobs as an app would, against the loopback ad server set up by
 * ValretixTestBase: init with its config fetch, banner, feed and native loading, showing and
 * clicking, event reports, device ids, and the channel factories' class maps. Each test stands in
 * Recorder proxies for the app's callbacks, then polls with waitFor until the asynchronous answers
 * arrive. ClientProperties.sServerHost is static and shared, so a test that points it elsewhere
 * must point it back before its next init.
 */
package com.valretix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baidu.mobads.AdView;
import com.valretix.ads.api.AdSlot;
import com.valretix.ads.api.FeedAdParams;
import com.valretix.ads.api.MGFeedData;
import com.valretix.ads.api.NativeData;
import com.valretix.adutil.safe.DevicesSafeHelper;
import com.valretix.adutil.safe.base.APPIDS;
import com.valretix.adutil.safe.base.AppIdsUpdater;
import com.valretix.core.ClientProperties;
import com.valretix.factory.AllianceChannelFactory;
import com.valretix.factory.BaiduChannelFactory;
import com.valretix.factory.KuaishouChannelFactory;
import com.valretix.openapi.MGBannerAd;
import com.valretix.openapi.MGExpressAd;
import com.valretix.openapi.MGFeedAd;
import com.valretix.openapi.MGInterstitialAd;
import com.valretix.openapi.MGNativeAd;
import com.valretix.openapi.MGSplashAd;
import com.valretix.openapi.MGVideoAd;
import com.valretix.openapi.ad.MGBannerAdImpl;
import com.valretix.openapi.ad.MGExpressAdImpl;
import com.valretix.openapi.ad.MGFeedAdImpl;
import com.valretix.openapi.ad.MGInterstitialAdImpl;
import com.valretix.openapi.ad.MGNativeImpl;
import com.valretix.openapi.ad.MGSplashImpl;
import com.valretix.openapi.ad.MGVideoAdImpl;
import com.valretix.platform.BasePlatform;
import com.valretix.platform.banner.BAVContainer;
import com.valretix.room_baidu.platform.banner.BaiduBanner;
import com.valretix.room_kuaishou.platform.feed.KuaiShouFeedData;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import adserver.AdServer;

/** The jobs of the mediation SDK, each as an app does it. */
public class ValretixJobsTest extends ValretixTestBase {

    @Test
    public void startReadsTheConfigAndAdsWaitForIt() throws Exception {
        // Under this host the config request goes to a path the server does not answer with a
        // config, so the first init sends its request but never makes the SDK ready.
        ClientProperties.sServerHost = server.baseUrl() + "/nowhere";
        ValreTixAdSDK.init(activity, "app_key");
        Recorder r = new Recorder();
        new MGBannerAdImpl(activity, new AdSlot("banner_1"), r.as(MGBannerAd.BannerAdCallback.class)).load();
        new MGFeedAdImpl(activity, new FeedAdParams("feed_1", 300, 200, 1),
            r.as(MGFeedAd.FeedADLoadCallback.class)).load();
        new MGNativeImpl(activity, new AdSlot("native_1"), r.as(MGNativeAd.NativeAdLoadCallback.class)).load();
        new MGExpressAdImpl(activity, new AdSlot("express_1"), r.as(MGExpressAd.ExpressAdLoadCallback.class)).load();
        new MGVideoAdImpl(activity, "video_1", r.as(MGVideoAd.VideoCallback.class)).load();
        new MGInterstitialAdImpl(activity, "interstitial_1", r.as(MGInterstitialAd.InterstitialCallback.class)).load();
        new MGSplashImpl(activity, "splash_1", content, null, r.as(MGSplashAd.SplashCallback.class)).loadAndShow();
        // The size is checked straight after the calls, with no wait, so all seven loads must fail
        // synchronously while the SDK is not ready.
        assertEquals(7, r.calls.size());
        // args holds only the latest arguments for each method name, so this loop checks one entry
        // per distinct callback name, which can be fewer than seven.
        for (Object[] args : r.args.values()) {
            assertEquals("did nor init ValreTix sdk", args[1]);
        }
        // Waits for the single config request from the first init to reach the server, so the
        // not-ready check that follows is made after that request was sent.
        waitFor(() -> server.requests().size() == 1);
        assertFalse(ValreTixAdSDK.isSdkReady());

        ClientProperties.sServerHost = server.baseUrl();
        // Requests are counted from the first init, so index 1 is the config request sent by this
        // second init.
        initSdk();
        AdServer.Request config = server.requests().get(1);
        assertEquals("/valretix/config", config.path);
        // The query must hold the app key and then a 36-character lowercase hex-and-dash oaid in
        // UUID layout.
        assertTrue(config.query, config.query.matches("appKey=app_key&oaid=[0-9a-f-]{36}"));
    }

    @Test
    public void bannerLoadsShowsAndIsClickedClosedAndReleased() throws Exception {
        initSdk();
        Recorder r = new Recorder();
        MGBannerAdImpl banner = new MGBannerAdImpl(activity, new AdSlot("banner_1"),
            r.as(MGBannerAd.BannerAdCallback.class));
        banner.load();
        waitFor(() -> r.got("onLoaded"));
        assertTrue(banner.isValid());
        banner.show(content);
        waitFor(() -> r.got("onShow"));
        // find returns the first AdView in a depth-first walk, which is the banner that show
        // placed.
        AdView adView = find(content, AdView.class);
        adView.performClick();
        assertEquals(Arrays.asList("onLoaded", "onShow", "onClick"), r.calls);
        banner.destroy();
        // destroy takes the banner's view out of the layout and makes the ad invalid, yet it does
        // not report onCLose.
        assertNull(adView.getParent());
        assertFalse(banner.isValid());
        assertFalse(r.got("onCLose"));

        Recorder closed = new Recorder();
        MGBannerAdImpl second = new MGBannerAdImpl(activity, new AdSlot("banner_1"),
            closed.as(MGBannerAd.BannerAdCallback.class));
        second.load();
        waitFor(() -> closed.got("onLoaded"));
        content.removeAllViews();
        FrameLayout host = new FrameLayout(activity);
        // A GONE host has zero width at the moment show puts the banner in, which is the case this
        // part checks.
        host.setVisibility(View.GONE);
        content.addView(host);
        second.show(host);
        waitFor(() -> closed.got("onShow"));
        // The host had no width when the banner went in: the banner takes it once the host is laid out.
        waitFor(() -> host.getWidth() > 0 && find(host, AdView.class).getWidth() == host.getWidth());
        // The banner's height is 3/20 of the host width: a host 400 pixels wide gives a banner 60
        // pixels high.
        assertEquals(host.getWidth() * 3 / 20, find(host, AdView.class).getHeight());
        // The close control sits inside the BAVContainer; tapping it reports onCLose and removes
        // the AdView.
        closeControl().performClick();
        assertTrue(closed.got("onCLose"));
        assertNull(find(content, AdView.class));

        Recorder failed = new Recorder();
        new MGBannerAdImpl(activity, new AdSlot("banner_fail"), failed.as(MGBannerAd.BannerAdCallback.class)).load();
        waitFor(() -> failed.got("onLoadFailed"));
        // A failed load gives LOAD_FAILED's ordinal as the code and the adapter's message as text,
        // here listing its parameters with an empty thirdBlockId.
        assertEquals(ValretixAdsError.LOAD_FAILED.ordinal(), failed.arg("onLoadFailed", 0));
        assertEquals("NullParams : [appKey=bd_appthirdBlockId=]", failed.arg("onLoadFailed", 1));
    }

    @Test
    public void aBaiduBannerLoadedAgainLetsGoOfItsEarlierBanner() throws Exception {
        final List<Integer> events = new ArrayList<>();
        final BaiduBanner banner = new BaiduBanner();
        banner.setup("bd_app", "bd_banner", "Baidu", "banner_1", (platform, status, msg) -> events.add(status));
        banner.load(activity);
        waitFor(() -> banner.getStatus() == BasePlatform.STATUS_READY);
        banner.show(content, activity);
        waitFor(() -> banner.getStatus() == BasePlatform.STATUS_SHOWN);
        AdView first = find(content, AdView.class);
        // A second load, here with another activity, must take the earlier AdView out of its
        // parent and stop it from reporting clicks.
        banner.load(Robolectric.buildActivity(Activity.class).setup().get());
        waitFor(() -> banner.getStatus() == BasePlatform.STATUS_READY);
        assertNull(first.getParent());
        first.performClick();
        assertFalse(events.contains(BasePlatform.EVENT_CLICK));
    }

    /**
     * Finds the close control by its label text inside the BAVContainer; get(0) throws if no view
     * carries that text.
     */
    private View closeControl() {
        BAVContainer bav = find(content, BAVContainer.class);
        ArrayList<View> found = new ArrayList<>();
        bav.findViewsWithText(found, "关闭", View.FIND_VIEWS_WITH_TEXT);
        return found.get(0);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void feedFallsThroughToTheChannelThatAnswersAndShowsInTheContainer() throws Exception {
        initSdk();
        // Two ads are asked for, and the assertions show that both arrived and that the Kuaishou
        // channel supplied them.
        List<MGFeedData> feeds = (List<MGFeedData>) loadFeed("feed_1", 2).arg("onLoaded", 0);
        assertEquals(2, feeds.size());
        assertTrue(feeds.get(0) instanceof KuaiShouFeedData);

        Recorder shown = new Recorder();
        // The container doubles as the click view; the two null arguments are left unset.
        feeds.get(0).registerView(content, content, null, null, shown.as(MGFeedAd.FeedADInteractCallback.class));
        waitFor(() -> shown.got("onShow"));
        // The ad's title is drawn into the container as a TextView, which find picks out.
        assertEquals("Kuaishou ad 90001 #1", find(content, TextView.class).getText().toString());
        content.performClick();
        assertEquals(Arrays.asList("onShow", "onClick"), shown.calls);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void feedAdsReportToTheListenerEachWasRegisteredWith() throws Exception {
        initSdk();
        // The same check runs once for a Baidu-backed block and once for a Kuaishou-backed block.
        for (String blockId : Arrays.asList("feed_baidu", "feed_1")) {
            List<MGFeedData> feeds = (List<MGFeedData>) loadFeed(blockId, 2).arg("onLoaded", 0);
            // Clears the frames left from the previous block, so clicks and find calls reach only
            // this round's views.
            content.removeAllViews();
            FrameLayout first = new FrameLayout(activity);
            FrameLayout second = new FrameLayout(activity);
            content.addView(first);
            content.addView(second);
            Recorder one = new Recorder();
            Recorder two = new Recorder();
            feeds.get(0).registerView(first, first, null, null, one.as(MGFeedAd.FeedADInteractCallback.class));
            feeds.get(1).registerView(second, second, null, null, two.as(MGFeedAd.FeedADInteractCallback.class));
            // The second ad is registered last, so waiting for its show is enough; the assertions
            // below also check the first ad's onShow.
            waitFor(() -> two.got("onShow"));
            first.performClick();
            // Clicking the first frame must reach only the recorder given with the first ad;
            // blockId names the failing round in the message.
            assertEquals(blockId, Arrays.asList("onShow", "onClick"), one.calls);
            assertEquals(blockId, Arrays.asList("onShow"), two.calls);
        }
    }

    @Test
    @SuppressWarnings("unchecked")
    public void nativeAdsReportShowAndClickOfTheirView() throws Exception {
        initSdk();
        Recorder r = new Recorder();
        new MGNativeImpl(activity, new AdSlot("native_1"), r.as(MGNativeAd.NativeAdLoadCallback.class)).load();
        waitFor(() -> r.got("onLoaded"));
        NativeData ad = ((List<NativeData>) r.arg("onLoaded", 0)).get(0);
        // BaiduNative titles its ads "Baidu ad <place id> #<n>", so this is the first ad of place
        // bd_native.
        assertEquals("Baidu ad bd_native #1", ad.getTitle());

        Recorder shown = new Recorder();
        // The listener is set before registerView, so the exposure that registerView posts already
        // has a receiver.
        ad.setInteractListener(shown.as(MGNativeAd.NativeAdInteractCallback.class));
        ad.registerView(content);
        waitFor(() -> shown.got("onShow"));
        content.performClick();
        assertEquals(Arrays.asList("onShow", "onClick"), shown.calls);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void adEventsReachTheReportPath() throws Exception {
        initSdk();
        MGFeedData feed = ((List<MGFeedData>) loadFeed("feed_baidu", 1).arg("onLoaded", 0)).get(0);
        feed.registerView(content, content, null, null, new Recorder().as(MGFeedAd.FeedADInteractCallback.class));
        // Registering and showing the ad must produce exactly four report requests before any
        // click.
        waitFor(() -> requested("/valretix/report").size() == 4);
        content.performClick();
        // The click adds a fifth report.
        waitFor(() -> requested("/valretix/report").size() == 5);
        List<String> events = new ArrayList<>();
        for (String query : requested("/valretix/report")) {
            assertTrue(query, query.endsWith("&dspId=Baidu&dspVersion=2.8.0.2&blockId=feed_baidu"));
            // Splitting on '?' and '&' leaves the eventType pair at index 1, which the assertion
            // below requires for each report.
            events.add(query.split("[?&]")[1]);
        }
        // The four show-time events come in this fixed order, and the click's event comes last.
        assertEquals(Arrays.asList("eventType=03", "eventType=04", "eventType=14", "eventType=05",
            "eventType=06"), events);
    }

    @Test
    public void deviceIdsComeFromTheProviderWhenItIsThere() throws Exception {
        final List<APPIDS> caught = new ArrayList<>();
        AppIdsUpdater catcher = new AppIdsUpdater() {
            @Override
            public void onCatch(APPIDS ids) {
                caught.add(ids);
            }
        };
        // The helper is called with the activity's own assets and then with a context lacking
        // them; the size check right after shows both answers arrive synchronously.
        DevicesSafeHelper.getInstance().getIds(activity, catcher);
        Context withoutAsset = new ContextWrapper(activity) {
            @Override
            public AssetManager getAssets() {
                // The system AssetManager holds none of the app's assets, so the helper cannot
                // find anything it would read from them.
                return Resources.getSystem().getAssets();
            }
        };
        DevicesSafeHelper.getInstance().getIds(withoutAsset, catcher);

        assertEquals(2, caught.size());
        assertNotNull(caught.get(0).oaid);
        assertNotNull(caught.get(0).vaid);
        assertNotNull(caught.get(0).aaid);
        // Without the app assets, oaid and aaid come back null; vaid is left unchecked.
        assertNull(caught.get(1).oaid);
        assertNull(caught.get(1).aaid);
    }

    @Test
    public void factoriesFillTheMapForTheirOwnTypesOnly() throws Exception {
        Map<String, String> feed = new HashMap<>();
        BaiduChannelFactory.injectTo("Feed", feed);
        KuaishouChannelFactory.injectTo("Feed", feed);
        AllianceChannelFactory.injectTo("Feed", feed);
        // Of the three factories asked for Feed, the map ends with two entries, and the loop
        // checks that each value is a loadable class name.
        assertEquals(2, feed.size());
        for (String className : feed.values()) {
            Class.forName(className);
        }
        Map<String, String> banner = new HashMap<>();
        banner.put("Other", "x.Y");
        BaiduChannelFactory.injectTo("Banner", banner);
        KuaishouChannelFactory.injectTo("Banner", banner);
        Class.forName(banner.get("Baidu"));
        // The existing "Other" entry survives, and only the Baidu entry is added for Banner, so
        // the map holds two.
        assertEquals(2, banner.size());
        // A null map must be accepted without throwing.
        BaiduChannelFactory.injectTo("Banner", null);
    }
}
