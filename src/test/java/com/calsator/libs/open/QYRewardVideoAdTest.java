/*
 * Covers the reward video ad from show to close. The play helper registers a 4000 ms video, loads
 * and shows the ad, builds VideoActivity from the started intent and runs it for 100 ms. The main
 * test follows the reports along the playback timeline, the end card, the landing page and the
 * close. The other tests cover a download started from a click on the video, and a show before any
 * load, which closes an empty screen.
 */
package com.calsator.libs.open;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.calsator.libs.FormatTestBase;
import com.calsator.libs.R;
import com.calsator.libs.ui.activity.VideoActivity;
import com.calsator.libs.ui.activity.WebAdActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

public class QYRewardVideoAdTest extends FormatTestBase {

    private ActivityController<VideoActivity> play() throws Exception {
        videoOf(server.baseUrl() + "/files/video.mp4", 4000);
        QYRewardVideoAd ad = new QYRewardVideoAd(activity, "video-1", "demo-key", listener);
        ad.loadAd();
        waitHeard("success");
        ad.showAd();
        Intent intent = nextActivity();
        assertEquals(VideoActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<VideoActivity> screen = Robolectric.buildActivity(VideoActivity.class, intent).setup();
        idleFor(100);
        return screen;
    }

    @Test
    public void rewardVideoPlaysReportsShowsEndCardAndCloses() throws Exception {
        ActivityController<VideoActivity> screen = play();
        VideoActivity video = screen.get();
        waitGot("/report/video_show");
        waitGot("/report/video_start");
        // At about 1.1 s of a 4 s video the half-way report must not have gone out yet.
        idleFor(1000);
        assertTrue(requested("/report/video_half").isEmpty());
        idleFor(1000);
        // By about 2.1 s the half-way mark (2 s) has passed, so the half report is sent, while the
        // end card stays hidden.
        waitGot("/report/video_half");
        assertEquals(View.GONE, video.findViewById(R.id.layout_end).getVisibility());
        idleFor(2000);
        // After the full 4 s the end report carries end=4 and last=1.
        waitGot("/report/video_end?end=4&last=1");
        assertEquals(View.VISIBLE, video.findViewById(R.id.layout_end).getVisibility());
        // The end card shows the title from the answer ("sample video") and a "download" action
        // button.
        assertEquals("示例视频", ((TextView) video.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("下载", ((TextView) video.findViewById(R.id.btn_action)).getText().toString());

        video.findViewById(R.id.btn_action).performClick();
        Intent landing = nextActivity();
        assertEquals(WebAdActivity.class.getName(), landing.getComponent().getClassName());
        // The action button opens the landing page given in the answer.
        assertEquals(server.baseUrl() + "/files/landing.html", landing.getStringExtra(WebAdActivity.WEB_URL));
        waitGot("/report/video_click");

        video.findViewById(R.id.iv_close).performClick();
        // Back after the close button must not add a second close callback, as the final list
        // shows.
        video.onBackPressed();
        idleFor(100);
        assertTrue(video.isFinishing());
        assertEquals(Arrays.asList("success", "completion", "click", "close"), heard);
        screen.pause().stop().destroy();
    }

    @Test
    public void clickOnPlayableVideoDownloadsTheApp() throws Exception {
        serve("api/spread/video", new String(java.nio.file.Files.readAllBytes(new java.io.File(data, "api/spread/video").toPath()),
                "UTF-8").replace("{host}/files/app.apk", "{host}/api/down"));
        // The resolve answer gives the real APK link and a click id.
        serve("api/down", "{\"data\":{\"dstlink\":\"{host}/files/app.apk\",\"clickid\":\"c1\"}}");
        ActivityController<VideoActivity> screen = play();
        screen.get().findViewById(R.id.video_view).performClick();
        waitGot("/files/app.apk");
        // The download-begin report goes out once the APK fetch has started.
        waitGot("/report/down_begin");
        assertEquals(Arrays.asList("success", "click"), heard);
        screen.pause().stop().destroy();
    }

    @Test
    public void showBeforeALoadClosesTheEmptyScreenAndCanShowAgain() throws Exception {
        QYRewardVideoAd ad = new QYRewardVideoAd(activity, "video-1", "demo-key", listener);
        ad.showAd();
        // The first show's intent is dropped without building a screen; only the two screens in
        // the loop are set up.
        nextActivity();
        for (int i = 0; i < 2; i++) {
            ad.showAd();
            // Without loaded data the screen finishes as soon as it is set up, each time.
            assertTrue(Robolectric.buildActivity(VideoActivity.class, nextActivity()).setup().get().isFinishing());
        }
        assertEquals(Arrays.asList("close", "close"), heard);
    }
}
