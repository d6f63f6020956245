/*
 * Checks the rules the mediation relies on: a block of the wrong type or an unknown one has no
 * config, the last channel error is what a failed load reports, a banner shows only while its ad
 * is ready, and a refused config leaves the SDK not ready. The block configs the tests name are
 * read from this class's own data directory.
 */
package com.valretix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.valretix.ads.api.AdSlot;
import com.valretix.core.ClientProperties;
import com.valretix.openapi.MGBannerAd;
import com.valretix.openapi.MGNativeAd;
import com.valretix.openapi.ad.MGBannerAdImpl;
import com.valretix.openapi.ad.MGNativeImpl;

import org.junit.Test;

import java.io.File;
import java.util.Arrays;

/** The rules the mediation engine and its strategies rest on. */
public class ValretixRulesTest extends ValretixTestBase {

    @Override
    protected File dataDir() {
        return new File("src/test/resources/valretix-rules");
    }

    private Recorder loadBanner(String blockId) throws Exception {
        Recorder r = new Recorder();
        new MGBannerAdImpl(activity, new AdSlot(blockId), r.as(MGBannerAd.BannerAdCallback.class)).load();
        // Waits for the first callback of any kind, so both a load and a failure end the wait.
        waitFor(() -> !r.calls.isEmpty());
        return r;
    }

    @Test
    public void blocksOfAnotherTypeOrUnknownHaveNoConfig() throws Exception {
        initSdk();
        Recorder banner = loadBanner("feed_1");
        // feed_1 exists only as a feed block, so looking it up as a banner gives NO_CONFIG, and
        // the message names both the type and the block.
        assertEquals(Arrays.asList(ValretixAdsError.NO_CONFIG.ordinal(), "No Banner config for feed_1"),
            Arrays.asList(banner.args.get("onLoadFailed")));
        Recorder ads = new Recorder();
        new MGNativeImpl(activity, new AdSlot("nowhere"), ads.as(MGNativeAd.NativeAdLoadCallback.class)).load();
        // No wait is needed here: a missing config is reported synchronously during load.
        assertEquals(Arrays.asList(ValretixAdsError.NO_CONFIG.ordinal(), "No NativeV2 config for nowhere"),
            Arrays.asList(ads.args.get("onLoadFailed")));
    }

    @Test
    public void whenEveryChannelFailsTheLastErrorIsTold() throws Exception {
        initSdk();
        // When every channel fails, only the last channel's error reaches the app; a block with no
        // channels at all gets "No channel.".
        assertEquals("No Banner adapter of Nobody", loadBanner("banner_last").arg("onLoadFailed", 1));
        assertEquals("No channel.", loadBanner("banner_empty").arg("onLoadFailed", 1));
        // A feed request for zero ads fails with LOAD_FAILED and the channel's own message.
        assertEquals(Arrays.asList(ValretixAdsError.LOAD_FAILED.ordinal(),
            "1001: request success, but have not any ad can be use"),
            Arrays.asList(loadFeed("feed_1", 0).args.get("onLoadFailed")));
    }

    @Test
    public void aBannerShowsOnlyWhileItsAdIsReady() throws Exception {
        initSdk();
        Recorder early = new Recorder();
        MGBannerAdImpl banner = new MGBannerAdImpl(activity, new AdSlot("banner_1"),
            early.as(MGBannerAd.BannerAdCallback.class));
        // A show before any load fails at once with SHOW_FAILED and leaves the banner invalid.
        banner.show(content);
        assertEquals(Arrays.asList(ValretixAdsError.SHOW_FAILED.ordinal(), "AD is not ready."),
            Arrays.asList(early.args.get("onShowFailed")));
        assertFalse(banner.isValid());

        banner.load();
        waitFor(() -> early.got("onLoaded"));
        banner.show(content);
        waitFor(() -> early.got("onShow"));
        // The ad is used up by the first show, so a second show must end in onShowFailed.
        banner.show(content);
        assertEquals("onShowFailed", early.calls.get(early.calls.size() - 1));
    }

    @Test
    public void aRefusedConfigLeavesTheSdkNotReady() throws Exception {
        ClientProperties.sServerHost = server.baseUrl() + "/refused";
        ValreTixAdSDK.init(activity, "app_key");
        waitFor(() -> server.requests().size() == 1);
        // No event marks a refused config, so the test sleeps briefly to give a late readiness
        // change time to appear before the check.
        Thread.sleep(300);
        assertFalse(ValreTixAdSDK.isSdkReady());
    }
}
