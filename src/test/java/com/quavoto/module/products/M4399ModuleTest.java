/*
 * Drives M4399Module under Robolectric, where the ad SDK's results arrive as tasks on the main
 * looper that idle runs. setUp clears the module's singleton field, so each test gets a fresh
 * instance with app id 4399-app, a plain activity, and a listener that logs each load and play
 * result with its unit id. Loads become ready only after the looper runs, and plays succeed only
 * with a loaded ad. Opening screen, video, interstitial and banner units each show and close in
 * their own way.
 */
package com.quavoto.module.products;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.ViewGroup;

import com.elvatix.adunion.AdUnionSplash;
import com.elvatix.adunion.core.AdUnionCore;
import com.quavoto.plugins.item.ControlItem;
import com.quavoto.plugins.item.DisplayInfo;
import com.quavoto.plugins.item.ProductConfig;
import com.quavoto.plugins.module.SType;
import com.quavoto.plugins.module.products.Module;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class M4399ModuleTest {

    private final List<String> results = new ArrayList<>();
    private Activity activity;
    private Module module;

    @Before
    public void setUp() throws Exception {
        // _instance is static, so without this reset a test would get the module and cached ads
        // left behind by an earlier one.
        Field instance = M4399Module.class.getDeclaredField("_instance");
        instance.setAccessible(true);
        instance.set(null, null);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        ProductConfig config = new ProductConfig();
        config.mAppId = "4399-app";
        module = M4399Module.getInstance();
        module.setConfig(config);
        module.setActivity(activity);
        module.setListener(new Module.Listener() {
            @Override
            public void onLoadResult(ControlItem item, boolean success, String msg) {
                // An empty unit id leaves two spaces after load, as in the expected line load
                // failed empty id.
                results.add("load " + item.mUnitParam + (success ? " ok" : " failed " + msg));
            }

            @Override
            public void onPlayResult(ControlItem item, boolean success, String msg) {
                results.add("play " + item.mUnitParam + (success ? " ok" : " failed " + msg));
            }
        });
    }

    private static ControlItem unit(SType type, String id) {
        ControlItem item = new ControlItem();
        item.mType = type;
        item.mUnitParam = id;
        return item;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private ViewGroup content() {
        return activity.findViewById(android.R.id.content);
    }

    @Test
    public void applicationCreateStartsTheSdkAndOpenScreenPlaysOnceInitSucceeded() {
        ControlItem splash = unit(SType.OpenScreen, "s1");
        module.doApplicationOnCreate(activity.getApplication());
        assertEquals("4399-app", AdUnionCore.getInstance().getAppId());
        // The SDK init started by doApplicationOnCreate completes only when the looper runs, so
        // the opening screen unit cannot play yet.
        assertFalse(module.play(0, splash, null));
        idle();
        assertTrue(module.play(0, splash, null));
        idle();
        // The splash is added to the activity's content view, and no result is reported until it
        // has shown for AdUnionSplash.SHOW_MS.
        assertEquals(1, content().getChildCount());
        assertTrue(results.isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(AdUnionSplash.SHOW_MS));
        assertEquals(0, content().getChildCount());
        assertEquals(Collections.singletonList("play s1 ok"), results);
    }

    @Test
    public void videoAndInterstitialPlayTheLoadedAdAndReportSuccessOnClose() {
        ControlItem video = unit(SType.Video, "v1");
        ControlItem screen = unit(SType.ScreenAd, "i1");
        // The unit with an empty id fails to load while v1 loads, and load still returns true for
        // the list.
        assertTrue(module.load(SType.Video, Arrays.asList(video, unit(SType.Video, ""))));
        assertTrue(module.load(SType.ScreenAd, Collections.singletonList(screen)));
        // Not ready until the posted load completes.
        assertFalse(module.isLoadReady(video));
        idle();
        assertTrue(module.isLoadReady(video));
        assertTrue(module.isLoadReady(screen));
        for (ControlItem item : Arrays.asList(video, screen)) {
            assertTrue(module.play(0, item, null));
            // Video and interstitial ads show as a dialog, and play ok is reported only once the
            // dialog is dismissed.
            Dialog shown = ShadowDialog.getLatestDialog();
            assertTrue(shown.isShowing());
            shown.dismiss();
            idle();
        }
        assertEquals(Arrays.asList("load v1 ok", "load  failed empty id", "load i1 ok", "play v1 ok", "play i1 ok"),
                results);
    }

    @Test
    public void bannerShowsThroughBannerUtilAndItsCloseHidesItAndFailsTheUnit() {
        ControlItem banner = unit(SType.Banner, "b1");
        assertTrue(module.load(SType.Banner, Collections.singletonList(banner)));
        idle();
        assertTrue(module.isLoadReady(banner));
        assertTrue(module.play(0, banner, new DisplayInfo()));
        assertEquals(1, content().getChildCount());
        ((ViewGroup) content().getChildAt(0)).getChildAt(1).performClick();
        // Clicking child 1 of the banner container closed the banner. The banner is removed, the
        // unit is reported as a failed load with user close, and the unit is no longer ready.
        assertEquals(0, content().getChildCount());
        assertFalse(module.isLoadReady(banner));
        assertEquals(Arrays.asList("load b1 ok", "load b1 failed user close"), results);
    }

    @Test
    public void playingAUnitWithNoCachedAdFailsWithTheModulesMessage() {
        assertFalse(module.play(0, unit(SType.Video, "v"), null));
        assertFalse(module.play(0, unit(SType.ScreenAd, "i"), null));
        assertFalse(module.play(0, unit(SType.Banner, "b"), new DisplayInfo()));
        // Each ad type fails with its own message when nothing is cached.
        assertEquals(Arrays.asList("play v failed 视频缓存错误", "play i failed 插屏缓存错误", "play b failed banner缓存错误"),
                results);
    }

    @Test
    public void aReloadDropsTheCachedBannerUntilTheNewOneLoaded() {
        ControlItem banner = unit(SType.Banner, "b1");
        module.load(SType.Banner, Collections.singletonList(banner));
        idle();
        // A second load drops the cached banner at once, so play fails until the looper delivers
        // the new ad.
        module.load(SType.Banner, Collections.singletonList(banner));
        assertFalse(module.play(0, banner, new DisplayInfo()));
        idle();
        assertTrue(module.play(0, banner, new DisplayInfo()));
    }

    @Test
    public void noUnitsToLoadIsRefused() {
        for (SType type : new SType[]{SType.Video, SType.ScreenAd, SType.Banner}) {
            // Null and empty unit lists are both refused for each type, and no load result is
            // reported for them.
            assertFalse(module.load(type, null));
            assertFalse(module.load(type, Collections.<ControlItem>emptyList()));
        }
        idle();
        assertTrue(results.isEmpty());
    }
}
