/*
 * Covers the template feed ad shown in the container: the texts from the answer, the layout picked
 * by creative type, the close button, and the video player it opens. The show helper clears the
 * heard list, serves the answer, loads, waits for the first callback and then shows. The test also
 * registers itself on the EventBus to see the player's MediaVideoEvent types next to the listener
 * callbacks, and checks that a MediaAdView is on the bus only while attached.
 */
package com.calsator.libs.open;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calsator.libs.FormatTestBase;
import com.calsator.libs.R;
import com.calsator.libs.event.MediaVideoEvent;
import com.calsator.libs.ui.activity.AdMediaVideoActivity;
import com.calsator.libs.widget.MediaAdView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

public class QYMediaAdTest extends FormatTestBase {

    private void show(String members) throws Exception {
        heard.clear();
        serveFlash(members);
        QYMediaAd ad = new QYMediaAd(activity, "feed-1", "demo-key", listener);
        ad.loadAd();
        waitFor(() -> !heard.isEmpty());
        // Shows into the same container each time, so the later lookups find the layout of the
        // latest show.
        ad.showAd(container);
    }

    private String text(int id) {
        return ((TextView) container.findViewById(id)).getText().toString();
    }

    @Test
    public void feedShowsTitleAndDescriptionAndCloses() throws Exception {
        show("\"creativeType\":1");
        // "T" and "D" are the title and description in the served answer.
        assertEquals("T", text(R.id.tv_title));
        assertEquals("D", text(R.id.tv_label));
        waitGot("/report/imp");
        container.findViewById(R.id.iv_close).performClick();
        assertEquals(0, container.getChildCount());
        assertEquals(Arrays.asList("success", "ready", "close"), heard);
    }

    @Test
    public void creativeTypeChoosesTheLayout() throws Exception {
        show("\"creativeType\":5,\"imgUrlList\":[\"{host}/files/ad.png\",\"{host}/files/ad.png\",\"{host}/files/ad.png\"]");
        // Type 5 uses the three-picture layout, which has iv_pic3 and no single iv_pic.
        assertNotNull(container.findViewById(R.id.iv_pic3));
        assertNull(container.findViewById(R.id.iv_pic));
        show("\"creativeType\":7");
        assertEquals(LinearLayout.HORIZONTAL, ((LinearLayout) container.findViewById(R.id.layout_main)).getOrientation());
        show("\"creativeType\":8,\"materialUrl\":\"{host}/files/v.mp4\",\"videoDuration\":75");
        // The duration in seconds is shown as mm:ss, so 75 s is one minute and 15 seconds,
        // "01:15".
        assertEquals("01:15", text(R.id.tv_time));
        show("\"creativeType\":3");
        assertEquals(LinearLayout.VERTICAL, ((LinearLayout) container.findViewById(R.id.layout_main)).getOrientation());
        // Type 3 is vertical and has no time label, because only the video layout has one.
        assertNull(container.findViewById(R.id.tv_time));
        assertEquals("T", text(R.id.tv_title));
    }

    /** A feed view hears the bus while it is on screen, built in code or inflated, and again when put back. */
    @Test
    public void viewHearsEventsOnlyWhileAttached() {
        MediaAdView inflated = (MediaAdView) LayoutInflater.from(activity).inflate(R.layout.qys_media_ad, container, false);
        // Inflating without attaching must not register the view.
        assertFalse(EventBus.getDefault().isRegistered(inflated));
        MediaAdView view = new MediaAdView(activity);
        container.addView(view);
        assertTrue(EventBus.getDefault().isRegistered(view));
        container.removeView(view);
        assertFalse(EventBus.getDefault().isRegistered(view));
        container.addView(view);
        assertTrue(EventBus.getDefault().isRegistered(view));
    }

    @Subscribe
    public void onVideoEvent(MediaVideoEvent event) {
        // Records player events in the same list as the listener callbacks, so their order can be
        // checked together.
        heard.add("event:" + event.getEventType());
    }

    @Test
    public void videoClickOpensPlayerThatReportsStartAndEnd() throws Exception {
        show("\"creativeType\":8,\"materialUrl\":\"{host}/files/v.mp4\",\"videoStart\":[\"{host}/report/vs\"],"
                + "\"videoSuccess\":[\"{host}/report/ve\"]");
        videoOf(server.baseUrl() + "/files/v.mp4", 3000);
        container.findViewById(R.id.layout_main).performClick();
        waitGot("/report/clk");
        Intent intent = nextActivity();
        assertEquals(AdMediaVideoActivity.class.getName(), intent.getComponent().getClassName());
        // Registered only after the click, so just the player's events are caught.
        EventBus.getDefault().register(this);
        try {
            ActivityController<AdMediaVideoActivity> player = Robolectric.buildActivity(AdMediaVideoActivity.class, intent).setup();
            // The short idle lets the player start and send the start report before the full 3000
            // ms run.
            idleFor(100);
            waitGot("/report/vs");
            idleFor(3000);
            waitGot("/report/ve");
            // Start (80001) is heard before end (80002), and both come after the feed's click.
            assertEquals(Arrays.asList("success", "ready", "click", "event:80001", "event:80002"), heard);
            player.get().findViewById(R.id.iv_close).performClick();
            assertTrue(player.get().isFinishing());
            player.pause().stop().destroy();
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }
}
