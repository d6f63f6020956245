/*
 * Covers the splash ad, which starts loading as soon as it is built and puts a SplashAdView in the
 * container. The load helper waits for the first callback and returns that view, or null if
 * nothing was added. The tests follow the skip countdown and the dismissal, a video creative whose
 * countdown is cut to its showDuration with a sound toggle, skip and empty answers, and how a
 * click is routed by ctype to FlashService or to the landing page. The countdown timings are
 * counted from the idle calls made after the first callback.
 */
package com.calsator.libs.open;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.view.View;
import android.widget.Button;

import com.calsator.libs.FormatTestBase;
import com.calsator.libs.R;
import com.calsator.libs.config.ErrorCode;
import com.calsator.libs.service.FlashService;
import com.calsator.libs.ui.activity.WebAdActivity;
import com.calsator.libs.widget.SplashAdView;
import com.calsator.libs.widget.video.MyVideoView;

import org.junit.Test;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;

public class QYSplashAdTest extends FormatTestBase {

    private SplashAdView load() throws Exception {
        // Building the ad loads it at once; there is no separate loadAd call.
        new QYSplashAd(activity, container, "splash-1", "demo-key", listener);
        waitFor(() -> !heard.isEmpty());
        return container.getChildCount() > 0 ? (SplashAdView) container.getChildAt(0) : null;
    }

    @Test
    public void splashShowsCountsDownOnSkipAndIsDismissed() throws Exception {
        SplashAdView view = load();
        assertEquals(Collections.singletonList("ready"), heard);
        waitGot("/report/imp");
        Button skip = view.findViewById(R.id.tv_time);
        idleFor(1500);
        // At 1.5 s the skip button reads "skip 5s", and at 3.5 s it reads "skip 3s", so it counts
        // down one second at a time.
        assertEquals("跳过5s", skip.getText().toString());
        idleFor(2000);
        assertEquals("跳过3s", skip.getText().toString());
        idleFor(2000);
        // By 5.5 s the countdown has run out: the view is dismissed and the skip button hidden.
        assertEquals(Arrays.asList("ready", "dismissed"), heard);
        assertEquals(View.GONE, skip.getVisibility());

        // Loaded again on the same view: the countdown runs again and closes it again.
        view.load("splash-1", "demo-key", new SplashAdView.OnSplashListener() {
            public void onSuccess() { heard.add("ready"); }
            public void onError(int code, String msg) { }
            public void onClick(boolean isSkipAd) { }
            public void onClose() { heard.add("close"); }
            public void onWindowVisibilityChanged() { }
        });
        // The new listener adds "ready" as the third entry; this listener records the end as
        // "close".
        waitFor(() -> heard.size() == 3);
        idleFor(1500);
        assertEquals("跳过5s", skip.getText().toString());
        idleFor(4000);
        assertEquals(Arrays.asList("ready", "dismissed", "ready", "close"), heard);
    }

    @Test
    public void videoSplashCountsDownItsCapAndSoundButtonSwitchesVolume() throws Exception {
        serveFlash("\"creativeType\":8,\"materialUrl\":\"{host}/files/v.mp4\",\"showDuration\":3");
        videoOf(server.baseUrl() + "/files/v.mp4", 15000);
        SplashAdView view = load();
        MyVideoView video = view.findViewById(R.id.flash_video);
        // The player is read through reflection from MyVideoView's private field, so its volume
        // can be checked.
        Field f = MyVideoView.class.getDeclaredField("mPlayer");
        f.setAccessible(true);
        idleFor(1100);
        MediaPlayer player = (MediaPlayer) f.get(video);
        assertTrue(player.isPlaying());
        // The video starts muted at volume 0, and the sound button sets it to 1.
        assertEquals(0f, shadowOf(player).getLeftVolume(), 0f);
        view.findViewById(R.id.bn_sound).performClick();
        assertEquals(1f, shadowOf(player).getLeftVolume(), 0f);
        // The countdown follows showDuration (3 s), not the 15 s video, so after about 1 s it
        // reads 2s.
        assertEquals("跳过2s", ((Button) view.findViewById(R.id.tv_time)).getText().toString());
        assertEquals(Collections.singletonList("ready"), heard);
        idleFor(2000);
        assertEquals(Arrays.asList("ready", "dismissed"), heard);
        // Dismissal also stops the video player.
        assertFalse(player.isPlaying());
    }

    @Test
    public void skipClosesAndAnswerWithoutDataIsNoData() throws Exception {
        load().findViewById(R.id.tv_time).performClick();
        assertEquals(Arrays.asList("ready", "dismissed"), heard);
        idleFor(6000);
        // After a skip, the running countdown adds no second dismissal even after 6 s.
        assertEquals(2, heard.size());

        heard.clear();
        container.removeAllViews();
        // An answer with an empty data array adds no view and reports NO_DATA.
        serve("api/spread/flash", "{\"code\":0,\"msg\":\"\",\"data\":[]}");
        assertNull(load());
        assertEquals(Collections.singletonList("error:" + ErrorCode.NO_DATA.getCode()), heard);
    }

    @Test
    public void clickOnDownloadableAdStartsFlashServiceAndDismisses() throws Exception {
        // ctype 8 with a download link: the click goes to FlashService and the splash is dismissed
        // at once.
        serveFlash("\"ctype\":8,\"downUrl\":\"{host}/files/app.apk\"");
        load().findViewById(R.id.iv_flash).performClick();
        assertEquals(FlashService.class.getName(), nextService().getComponent().getClassName());
        assertEquals(Arrays.asList("ready", "click", "dismissed"), heard);
        waitGot("/report/clk");
    }

    /** ui type 1 hands the ad to the service and is dismissed at once; 2 and 3 open the landing page. */
    @Test
    public void clickIsRoutedByUiTypeAndDismissedOnce() throws Exception {
        serveFlash("\"ctype\":4");
        load().findViewById(R.id.iv_flash).performClick();
        // For ctype 4 the click also goes to the service, with no activity started.
        assertEquals(FlashService.class.getName(), nextService().getComponent().getClassName());
        assertNull(nextActivity());
        assertEquals(Arrays.asList("ready", "click", "dismissed"), heard);

        for (String ctype : new String[]{"2", "1"}) {
            heard.clear();
            container.removeAllViews();
            serveFlash("\"ctype\":" + ctype);
            SplashAdView view = load();
            view.findViewById(R.id.iv_flash).performClick();
            assertEquals(WebAdActivity.class.getName(), nextActivity().getComponent().getClassName());
            assertNull(nextService());
            assertEquals(Arrays.asList("ready", "click"), heard);
            // Hiding the window and then showing it again lets the countdown finish, so the
            // landing-page cases are dismissed exactly once after 6 s.
            view.dispatchWindowVisibilityChanged(View.GONE);
            view.dispatchWindowVisibilityChanged(View.VISIBLE);
            idleFor(6000);
            assertEquals(Arrays.asList("ready", "click", "dismissed"), heard);
        }
    }
}
