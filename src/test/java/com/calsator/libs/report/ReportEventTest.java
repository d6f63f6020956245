/*
 * Checks the ad reporting classes against the local test server that ServerTestBase starts,
 * counting the requests that reach paths under /report/. Tracking URLs are built from JSON around
 * the server's base URL, so each report shows up as a recorded request with its macros already
 * filled in. The tests cover macro filling and once-only sending for flash beans, and repeat
 * sending when the bean allows it. They also cover once-per-checkpoint video progress reports, and
 * the dispatcher that both sends a report and posts AdvertEvents on the default EventBus.
 */
package com.calsator.libs.report;

import com.calsator.libs.QYSdk;
import com.calsator.libs.ServerTestBase;
import com.calsator.libs.bean.AdvertModel;
import com.calsator.libs.bean.FlashBean;
import com.calsator.libs.bean.VideoBean;
import com.calsator.libs.event.AdvertEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

public class ReportEventTest extends ServerTestBase {

    /**
     * Filled by onAdvertEvent only while this test instance is registered on the default EventBus,
     * which happens only in the dispatcher test.
     */
    private final List<AdvertEvent> events = new ArrayList<>();

    @Subscribe
    public void onAdvertEvent(AdvertEvent event) {
        events.add(event);
    }

    /**
     * Builds a non-repeatable flash bean. Its imp URL holds the down position and size macros and
     * its video end URL holds the duration macro; the four fields set after parsing are the values
     * those macros should take.
     */
    private FlashBean flashBean() {
        FlashBean bean = FlashBean.parseJson("[{\"impTracking\":[\"" + server.baseUrl()
                + "/report/imp?x=__DOWN_X__&y=__DOWN_Y__&w=__WIDTH__&h=__HEIGHT__\"],\"downStart\":[\""
                + server.baseUrl() + "/report/down_start\"],\"videoSuccess\":[\"" + server.baseUrl()
                + "/report/video_end?d=__SHOW_DURATION__\"],\"showDuration\":5,\"isReportRepeatAble\":false}]").get(0);
        // Expected in the imp URL as x=12, so the fraction is dropped rather than rounded.
        bean.window_down_x = 12.7f;
        bean.window_down_y = 30f;
        bean.view_width = 640;
        bean.view_height = 320;
        return bean;
    }

    @Test
    public void flashReportsFillTheMacrosAndSendOnce() throws Exception {
        QYSdk.init(RuntimeEnvironment.getApplication(), "demo-app");
        FlashBean bean = flashBean();
        FlashReportEvent event = new FlashReportEvent(1);
        event.reportShow(bean);
        // A second show of a non-repeatable bean must send nothing more.
        event.reportShow(bean);
        event.reportVideoEnd(bean);
        waitFor(() -> requested("/report/").size() == 2);

        // After the two expected requests arrive, the short pause lets a wrongly repeated report
        // land, so the exact list below would catch it; d=5 comes from showDuration 5.
        Thread.sleep(100);
        assertEquals(Arrays.asList("/report/imp?x=12&y=30&w=640&h=320", "/report/video_end?d=5"),
                sorted(requested("/report/")));
    }

    @Test
    public void repeatableBeansReportEveryTime() throws Exception {
        QYSdk.init(RuntimeEnvironment.getApplication(), "demo-app");
        FlashBean bean = flashBean();
        // With repeating allowed, the two shows below must give two imp requests.
        bean.isReportRepeatAble = true;
        FlashReportEvent event = new FlashReportEvent(1);
        event.reportShow(bean);
        event.reportShow(bean);
        waitFor(() -> requested("/report/imp").size() == 2);
    }

    @Test
    public void videoCheckpointsReportOnceEach() throws Exception {
        QYSdk.init(RuntimeEnvironment.getApplication(), "demo-app");
        VideoBean bean = VideoBean.parseJson("[{\"isReportRepeatAble\":false,\"videoCheckPointList\":["
                + "{\"checkPoint\":0.25,\"urls\":[\"" + server.baseUrl() + "/report/q1\"]},"
                + "{\"checkPoint\":50,\"urls\":[\"" + server.baseUrl() + "/report/half\"]}],"
                + "\"reportVideoStartUrl\":[\"" + server.baseUrl() + "/report/start?b=__BEGIN_TIME__&t=__PLAY_TYPE__\"]}]").get(0);
        VideoReportEvent event = new VideoReportEvent();
        event.reportVideoStart(bean);
        // Progress passes each checkpoint more than once (25 and 50 come twice, then 75), yet each
        // checkpoint URL must be requested only once; with the start report that makes three
        // requests.
        for (int percent : new int[]{10, 25, 25, 50, 50, 75}) {
            event.reportVideoProgress(bean, percent);
        }
        waitFor(() -> requested("/report/").size() == 3);

        Thread.sleep(100);
        // b=0 and t=1 are what the begin time and play type macros become for this bean.
        assertEquals(Arrays.asList("/report/half", "/report/q1", "/report/start?b=0&t=1"), sorted(requested("/report/")));
    }

    /**
     * Sorts the given list in place in natural order, because the asynchronous requests reach the
     * server in no fixed order.
     */
    private static List<String> sorted(List<String> paths) {
        paths.sort(null);
        return paths;
    }

    @Test
    public void dispatcherReportsAndPostsTheEvent() throws Exception {
        QYSdk.init(RuntimeEnvironment.getApplication(), "demo-app");
        EventBus.getDefault().register(this);
        try {
            // The model carries the bean's down_start URL. advertType is set after the model is
            // built, so the posted events must take the model's value.
            AdvertModel model = flashBean().getAiScanAdModel(new FlashReportEvent(2));
            model.advertType = 2;
            AdvertReportDispatcher.dispatchDownloadBegin(model);
            waitFor(() -> requested("/report/down_start").size() == 1);
            // One download begin dispatch gives two posted events, each with advert type 2 and
            // event type 3.
            assertEquals(2, events.size());
            for (AdvertEvent advertEvent : events) {
                assertEquals(2, advertEvent.getAdvertType());
                assertEquals(3, advertEvent.getEventType());
            }
        } finally {
            // Unregistering in finally keeps this instance from receiving events posted by later
            // tests.
            EventBus.getDefault().unregister(this);
        }
    }
}
