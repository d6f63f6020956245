/*
 * Checks BannerAdvertHelper against the shared test server. Loading hands the picture URL once to
 * the listener and sends the show report; only clickAdvert sends the click report and starts
 * BannerService.
 */
package com.calsator.libs.ui.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ImageView;

import com.calsator.libs.FormatTestBase;
import com.calsator.libs.service.BannerService;

import org.junit.Test;

import java.util.Collections;

public class BannerAdvertHelperTest extends FormatTestBase {

    @Test
    public void helperGivesPictureReportsShowAndClick() throws Exception {
        BannerAdvertHelper helper = new BannerAdvertHelper();
        helper.load("demo-app", "banner-1", new ImageView(activity), new BannerAdvertHelperListener() {
            public void onSuccess(String imgUrl) { heard.add(imgUrl); }
            public void onFail() { heard.add("fail"); }
        });
        waitFor(() -> !heard.isEmpty());
        assertEquals(Collections.singletonList(server.baseUrl() + "/files/ad.png"), heard);
        waitGot("/report/imp");
        // Showing the banner must not also send a click report.
        assertTrue(requested("/report/clk").isEmpty());

        helper.clickAdvert();
        waitGot("/report/clk");
        assertEquals(BannerService.class.getName(), nextService().getComponent().getClassName());
    }
}
