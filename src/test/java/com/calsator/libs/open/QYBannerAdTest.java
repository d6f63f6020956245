/*
 * Covers the banner format from load to close. A flash answer is served with extra members, and
 * the ad is loaded and shown in the shared container. A tap is made of separate down and up touch
 * events whose coordinates must appear in the click report, and the close button must empty the
 * container. The second test drives BannerAdView directly: a picture that cannot be fetched hides
 * the view with an image error, and the same view shows again once it gets a picture that loads.
 */
package com.calsator.libs.open;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.calsator.libs.FormatTestBase;
import com.calsator.libs.R;
import com.calsator.libs.bean.FlashBean;
import com.calsator.libs.config.ErrorCode;
import com.calsator.libs.service.BannerService;
import com.calsator.libs.widget.BannerAdView;

import org.junit.Test;

import java.util.Arrays;

public class QYBannerAdTest extends FormatTestBase {

    @Test
    public void bannerShowsClicksAndCloses() throws Exception {
        // ctype 4 together with a click tracking URL whose x and y placeholders take the touch
        // points.
        serveFlash("\"ctype\":4,\"clkTracking\":[\"{host}/report/clk?x=__DOWN_X__&y=__UP_Y__\"]");
        QYBannerAd ad = new QYBannerAd(activity, "banner-1", "demo-key", listener);
        ad.loadAd();
        waitHeard("success");
        ad.showAd(container);
        waitHeard("ready");
        View banner = container.getChildAt(0);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertNotNull(((ImageView) banner.findViewById(R.id.iv_banner)).getDrawable());

        // A tap on the picture: the click report carries where it went down and up.
        banner.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 12, 6, 0));
        // Down and up at the same point (12, 6), 50 ms apart, count as a tap and give x=12&y=6 in
        // the report.
        banner.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 12, 6, 0));
        waitGot("/report/clk");
        // A banner click hands the work to BannerService.
        assertEquals(BannerService.class.getName(), nextService().getComponent().getClassName());
        assertEquals(Arrays.asList("/report/clk?x=12&y=6"), requested("/report/clk"));

        View close = banner.findViewById(R.id.iv_close);
        assertEquals(View.VISIBLE, close.getVisibility());
        close.performClick();
        assertEquals(0, container.getChildCount());
        assertEquals(Arrays.asList("success", "ready", "click", "close"), heard);
    }

    @Test
    public void bannerBuiltInCodeTellsAPictureThatFailsAndShowsOneThatLoads() throws Exception {
        BannerAdView view = new BannerAdView(activity);
        container.addView(view);
        FlashBean bean = new FlashBean();
        // none.png is not served, so the image load fails and the listener hears the IMAGE_ERROR
        // code.
        bean.imgUrl = server.baseUrl() + "/files/none.png";
        view.showAd(bean, false, listener);
        waitFor(() -> !heard.isEmpty());
        assertEquals(Arrays.asList("error:" + ErrorCode.IMAGE_ERROR.getCode()), heard);
        assertEquals(View.GONE, view.getVisibility());
        bean.imgUrl = server.baseUrl() + "/files/ad.png";
        // The same view instance is reused with a working picture, so a failed load must not block
        // a later show.
        view.showAd(bean, false, listener);
        waitHeard("ready");
        assertEquals(View.VISIBLE, view.getVisibility());
    }
}
