/*
 * Checks the helpers that turn a flash or video ad link into a real download link and click id,
 * and then fill the report URLs with that click id. Each test starts a local answer server on a
 * free port that serves files from src/test/resources/answers, and initialises the SDK before the
 * test runs. The download callbacks run on another thread and write into the shared result array,
 * while the test thread polls until a click id or a failure marker appears. The last test needs no
 * server and calls the report filler and the playability check directly.
 */
package com.calsator.libs.d;

import com.calsator.libs.QYSdk;
import com.calsator.libs.ServerTestBase;
import com.calsator.libs.bean.FlashBean;
import com.calsator.libs.bean.VideoBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import adserver.AdServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class H5DownloadHelperTest extends ServerTestBase {

    private AdServer answers;
    /**
     * Callback output slots: 0 is the resolved link, 1 the click id, 2 the file or package name,
     * and 3 is set to "fail" by onFail.
     */
    private final String[] result = new String[4];

    @Before
    public void startAnswers() throws Exception {
        // Port 0 lets the server pick any free port, so links must be built from baseUrl() and
        // never hard-coded.
        answers = AdServer.start(0, new File("src/test/resources/answers"));
        QYSdk.init(RuntimeEnvironment.getApplication(), "demo-app");
    }

    @After
    public void stopAnswers() {
        answers.stop();
    }

    @Test
    public void flashLinkResolvesAndFillsTheClickId() throws Exception {
        FlashBean bean = new FlashBean();
        // The __DOWN_X__ placeholder is filled from window_down_x before the request goes out, so
        // the server sees x=7.
        bean.downUrl = answers.baseUrl() + "/gdt?x=__DOWN_X__";
        bean.window_down_x = 7;
        bean.reportDownStart = new String[]{"http://r/ds?c=__CLICK_ID__&a=__ACTION_ID__"};
        bean.reportInstallSuccess = new String[]{"http://r/is?c=__CLICK_ID__&a=__ACTION_ID__"};
        FlashAdHelper.startDownload(bean, new FlashAdHelper.FlashCallback() {
            @Override
            public void onSuccess(String dstlink, String clickId, String fsName) {
                result[0] = dstlink;
                result[1] = clickId;
                result[2] = fsName;
                // The reports are filled inside the callback from the just-resolved link and click
                // id, which is why the bean's arrays hold click-42 by the time the asserts run.
                FlashAdHelper.fillFlashReports(bean, dstlink, clickId, "com.example.demo");
            }

            @Override
            public void onFail() {
                result[3] = "fail";
            }
        });
        // The wait ends on either outcome, so a failed resolve stops the wait instead of hanging
        // it.
        waitFor(() -> result[1] != null || result[3] != null);

        assertEquals("/gdt?x=7", requestedOn(answers));
        assertEquals(answers.baseUrl() + "/files/app.apk?fsname=com.example.demo_1.apk", result[0]);
        assertEquals("click-42", result[1]);
        assertEquals("com.example.demo", result[2]);
        // Each report array gets its own action number: 5 for download start and 6 for install
        // success, next to the shared click id.
        assertArrayEquals(new String[]{"http://r/ds?c=click-42&a=5"}, bean.reportDownStart);
        assertArrayEquals(new String[]{"http://r/is?c=click-42&a=6"}, bean.reportInstallSuccess);
        // After filling, downUrl holds the resolved link, and the bean no longer counts as
        // downloadable.
        assertEquals(result[0], bean.downUrl);
        assertFalse(FlashAdHelper.isFlashDownloadable(bean));
    }

    @Test
    public void videoLinkWithoutClickIdFails() throws Exception {
        VideoBean bean = new VideoBean();
        // This answer carries no click id, so the helper has to take the onFail path.
        bean.fileUrl = answers.baseUrl() + "/gdt-empty";
        VideoAdHelper.startDownload(bean, new VideoAdHelper.VideoCallback() {
            @Override
            public void onSuccess(String dstlink, String clickId, String fileName) {
                result[1] = clickId;
            }

            @Override
            public void onFail() {
                result[3] = "fail";
            }
        });
        waitFor(() -> result[1] != null || result[3] != null);
        assertEquals("fail", result[3]);
    }

    @Test
    public void videoReportsGetTheClickIdAndPlayabilityFollowsTheFile() {
        VideoBean bean = new VideoBean();
        bean.reportDownloadCompleteUrl = new String[]{"http://r/dc?c=__CLICK_ID__&a=__ACTION_ID__"};
        bean.reportInstallBeginLoadUrl = new String[]{"http://r/ib?a=__ACTION_ID__"};
        bean.clickPosition = 4;
        // Video reports use action numbers 7 for download complete and 8 for install begin, and a
        // URL without __CLICK_ID__ gets only its action id filled.
        VideoAdHelper.fillVideoReports(bean, "http://h/f.mp4", "c9", "p");
        assertArrayEquals(new String[]{"http://r/dc?c=c9&a=7"}, bean.reportDownloadCompleteUrl);
        assertArrayEquals(new String[]{"http://r/ib?a=8"}, bean.reportInstallBeginLoadUrl);
        assertTrue(VideoAdHelper.isVideoPlayable(bean));
        // Playability follows fileUrl: the .mp4 link filled in above passes, and an .apk link
        // fails.
        bean.fileUrl = "http://h/f.apk";
        assertFalse(VideoAdHelper.isVideoPlayable(bean));
    }

    /**
     * Formats the server's first recorded request as path?query, so the assert checks exactly what
     * the helper sent.
     */
    private static String requestedOn(AdServer server) {
        AdServer.Request request = server.requests().get(0);
        return request.path + "?" + request.query;
    }
}
