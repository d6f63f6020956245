/*
 * Covers the own-rendered feed ad, whose height depends on the creative type and grows once a
 * picture's size is known. The load helper resets the shared state, serves the answer, creates the
 * ad bound to the container and waits for the first callback, so each test can load several ads in
 * a row. After a show, the listener hears a "loaded" or "failed" entry once the pictures have been
 * tried, and a feed video click opens the player and sends one click report.
 */
package com.calsator.libs.open;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;


import com.calsator.libs.FormatTestBase;
import com.calsator.libs.device.ScreenUtils;
import com.calsator.libs.ui.activity.AdMediaVideoActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.List;

public class QYMediaAdOwnTest extends FormatTestBase {

    private QYMediaAdOwn load(String members) throws Exception {
        // Heard callbacks and child views are cleared first, so every list check starts from this
        // load alone.
        heard.clear();
        container.removeAllViews();
        serveFlash(members);
        QYMediaAdOwn ad = new QYMediaAdOwn(activity, container, "feed-1", "demo-key", listener);
        ad.loadAd();
        waitFor(() -> !heard.isEmpty());
        return ad;
    }

    @Test
    public void ownFeedShowsAndHearsWhenAllPicturesLoaded() throws Exception {
        QYMediaAdOwn ad = load("\"creativeType\":5,\"imgUrlList\":[\"{host}/files/ad.png?1\","
                + "\"{host}/files/ad.png?2\",\"{host}/files/none.png\"]");
        // Type 5 (three pictures) gets a fixed 135 dp height.
        assertEquals(ScreenUtils.dpToPx(135f), ad.getAdHeight());
        ad.showAd();
        assertSame(ad.getMediaAdViewOwn(), container.getChildAt(0));
        waitFor(() -> heard.size() == 3);
        // The last entry carries the creative type and then two counts that match the two pictures
        // that load and the one that does not.
        assertEquals(Arrays.asList("success", "ready", "loaded:5:2:1"), heard);
        // Shown again, as from the cache: the same three pictures, and the view hears the bus again.
        ad.showAd();
        waitFor(() -> heard.size() == 5);
        assertEquals(Arrays.asList("success", "ready", "loaded:5:2:1", "ready", "loaded:5:2:1"), heard);
        // After the second show the view still receives bus events.
        assertTrue(EventBus.getDefault().isRegistered(ad.getMediaAdViewOwn()));
    }

    @Test
    public void heightAddsThePictureAndNoPictureIsLoadFailed() throws Exception {
        QYMediaAdOwn ad = load("\"creativeType\":1");
        waitFor(() -> ad.getAdHeight() > ScreenUtils.dpToPx(55f));
        // Type 1 starts at 55 dp and grows by 32 px once its picture is loaded, so the test waits
        // for the growth before checking it.
        assertEquals(ScreenUtils.dpToPx(55f) + 32, ad.getAdHeight());
        // Type 7 gets a fixed 100 dp.
        assertEquals(ScreenUtils.dpToPx(100f), load("\"creativeType\":7").getAdHeight());
        // With an empty imgUrl, a type 2 ad still grows, so the height comes from the first
        // picture in the list.
        QYMediaAdOwn listOnly = load("\"creativeType\":2,\"imgUrl\":\"\",\"imgUrlList\":[\"{host}/files/ad.png\"]");
        waitFor(() -> listOnly.getAdHeight() > ScreenUtils.dpToPx(55f));

        load("\"creativeType\":1,\"imgUrl\":\"{host}/files/none.png\"").showAd();
        waitFor(() -> heard.size() == 3);
        assertEquals(Arrays.asList("success", "ready", "failed:1:1"), heard);
        // An empty picture URL is heard the same as one that fails to load.
        load("\"creativeType\":1,\"imgUrl\":\"\"").showAd();
        waitFor(() -> heard.size() == 3);
        assertEquals(Arrays.asList("success", "ready", "failed:1:1"), heard);
    }

    @Test
    public void videoPlayedFromTheFeedIsReportedAsOneClick() throws Exception {
        QYMediaAdOwn ad = load("\"creativeType\":8,\"materialUrl\":\"{host}/files/v.mp4\","
                + "\"videoSuccess\":[\"{host}/report/ve\"]");
        ad.showAd();
        // The 1000 ms video is registered so the player can run it to the end.
        videoOf(server.baseUrl() + "/files/v.mp4", 1000);
        // Simulates the tap on the feed view, using the same point for down and up.
        ad.getMediaAdViewOwn().bnBusiness(5, 5, 5, 5);
        ActivityController<AdMediaVideoActivity> player = Robolectric.buildActivity(AdMediaVideoActivity.class, nextActivity()).setup();
        idleFor(100);
        // The second idle plays the full 1000 ms so the video-end report is sent.
        idleFor(1000);
        waitGot("/report/ve");
        // Playing the video from the feed must not add a second click report.
        assertEquals(1, requested("/report/clk").size());
        player.pause().stop().destroy();
    }
}
