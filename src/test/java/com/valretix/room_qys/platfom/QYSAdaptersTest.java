/*
 * Runs the mediation's video, interstitial, splash and express ads through the QY adapters after
 * initializing the SDK against the test server before each test. A single Recorder collects each
 * test's callbacks in order. Full-screen ads start a QY activity: the test takes that intent,
 * builds the screen itself, taps its controls and lets time pass with idleFor. The final test
 * makes the QY SDK refuse a load and checks how the refusal reaches the mediation callback.
 */
package com.valretix.room_qys.platfom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import com.calsator.libs.FormatTestBase;
import com.calsator.libs.R;
import com.calsator.libs.config.ErrorCode;
import com.calsator.libs.sdks.SdkConfigManager;
import com.calsator.libs.ui.activity.DialogAdvertActivity;
import com.calsator.libs.ui.activity.VideoActivity;
import com.calsator.libs.widget.MediaAdView;
import com.calsator.libs.widget.SplashAdView;
import com.valretix.ValreTixAdSDK;
import com.valretix.ValretixTestBase.Recorder;
import com.valretix.ads.api.AdSlot;
import com.valretix.core.ClientProperties;
import com.valretix.openapi.MGExpressAd;
import com.valretix.openapi.MGInterstitialAd;
import com.valretix.openapi.MGSplashAd;
import com.valretix.openapi.MGVideoAd;
import com.valretix.openapi.ad.MGExpressAdImpl;
import com.valretix.openapi.ad.MGInterstitialAdImpl;
import com.valretix.openapi.ad.MGSplashImpl;
import com.valretix.openapi.ad.MGVideoAdImpl;
import com.valretix.openapi.other.LenovoVideoCallback;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.List;

/** The mediation's video, interstitial, splash and express ads through the QY SDK's adapters. */
public class QYSAdaptersTest extends FormatTestBase {

    /**
     * JUnit creates a new instance for every test, so each test starts with an empty recorder.
     */
    private final Recorder r = new Recorder();

    @Before
    public void startMediation() throws Exception {
        ClientProperties.sServerHost = server.baseUrl();
        ValreTixAdSDK.init(activity, "app_key");
        waitFor(ValreTixAdSDK::isSdkReady);
    }

    @Test
    public void videoPlaysInTheQYScreenAndRewardsOnceCompleted() throws Exception {
        videoOf(server.baseUrl() + "/files/video.mp4", 2000);
        MGVideoAdImpl ad = new MGVideoAdImpl(activity, "video_1", r.as(LenovoVideoCallback.class));
        ad.load();
        waitFor(() -> r.got("onLoaded"));
        assertTrue(ad.isValid());
        ad.show();
        // Robolectric records a started activity without launching it, so the test reads the
        // intent and builds the screen from it.
        Intent intent = nextActivity();
        assertEquals(VideoActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<VideoActivity> screen = Robolectric.buildActivity(VideoActivity.class, intent).setup();
        idleFor(100);
        screen.get().findViewById(R.id.video_view).performClick();
        // Idles long enough for playback to finish, which is what earns the reward before the
        // close tap.
        idleFor(2500);
        screen.get().findViewById(R.id.iv_close).performClick();
        idleFor(100);

        // The reward arrives after the click and before onClose.
        assertEquals(Arrays.asList("onLoaded", "onLenovoVideoStart", "onClick", "onReward", "onClose"), r.calls);
        assertEquals(true, r.arg("onReward", 0));
        // The ad was used by the first show, so showing it again reports onPlayFailed with code
        // 1020.
        ad.show();
        assertEquals(1020, r.arg("onPlayFailed", 0));
        // Takes the video screen through the rest of its lifecycle.
        screen.pause().stop().destroy();
    }

    @Test
    public void interstitialShowsTheQYScreen() throws Exception {
        MGInterstitialAdImpl ad = new MGInterstitialAdImpl(activity, "interstitial_1",
            r.as(MGInterstitialAd.InterstitialCallback.class));
        ad.load();
        waitFor(() -> r.got("onLoaded"));
        ad.show();
        Intent intent = nextActivity();
        assertEquals(DialogAdvertActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<DialogAdvertActivity> screen =
            Robolectric.buildActivity(DialogAdvertActivity.class, intent).setup();
        screen.get().findViewById(R.id.iv_pic).performClick();
        screen.get().findViewById(R.id.iv_close).performClick();
        idleFor(100);
        // The tap on the picture reports onClick, and the close tap reports onClose after the
        // screen was shown.
        assertEquals(Arrays.asList("onLoaded", "onShow", "onClick", "onClose"), r.calls);
        screen.destroy();
    }

    @Test
    public void splashShowsInTheContainerUntilDismissed() throws Exception {
        View skip = new View(activity);
        // The skip view is passed to the splash but is never tapped in this test.
        new MGSplashImpl(activity, "splash_1", container, skip, r.as(MGSplashAd.SplashCallback.class)).loadAndShow();
        waitFor(() -> r.got("onShow"));
        assertEquals(Arrays.asList("onReady", "onShow"), r.calls);
        // The splash is nested: the container's first child is a FrameLayout whose first child is
        // the SplashAdView.
        assertTrue(((FrameLayout) container.getChildAt(0)).getChildAt(0) instanceof SplashAdView);
        // With no tap, the splash still closes on its own within the idled 6000 ms.
        idleFor(6000);
        assertEquals(Arrays.asList("onReady", "onShow", "onClose"), r.calls);
        // An unknown block fails synchronously, and the failure is appended to the same recorder's
        // calls.
        new MGSplashImpl(activity, "nowhere", container, skip, r.as(MGSplashAd.SplashCallback.class)).loadAndShow();
        assertEquals(Arrays.asList("onReady", "onShow", "onClose", "onFailed"), r.calls);
    }

    @Test
    public void expressHandsOnTheQYAdViews() throws Exception {
        new MGExpressAdImpl(activity, new AdSlot("express_1"), r.as(MGExpressAd.ExpressAdLoadCallback.class)).load();
        // A failed load also ends the wait; the next line then throws, because no onLoaded
        // arguments were recorded.
        waitFor(() -> r.got("onLoaded") || r.got("onLoadFailed"));
        List<?> views = (List<?>) r.arg("onLoaded", 0);
        assertEquals(1, views.size());
        // Each view passed on is a FrameLayout wrapping the QY MediaAdView.
        View ad = ((FrameLayout) views.get(0)).getChildAt(0);
        assertTrue(ad instanceof MediaAdView);
    }

    @Test
    public void aLoadTheQYSdkRefusesFailsTheMediationLoad() throws Exception {
        // A package name that does not match makes the QY SDK refuse the load.
        SdkConfigManager.getInstance().getConfig().setPackageName("com.other.app");
        new MGVideoAdImpl(activity, "video_1", r.as(MGVideoAd.VideoCallback.class)).load();
        waitFor(() -> r.got("onLoadedFailed"));
        // The mediation reports the QY error as "QYS error <code>: <message>", built from the
        // ErrorCode's own code and message.
        assertEquals("QYS error " + ErrorCode.PACKAGE_NAME_ERROR.getCode() + ": " + ErrorCode.PACKAGE_NAME_ERROR.getMsg(),
            r.arg("onLoadedFailed", 1));
    }
}
