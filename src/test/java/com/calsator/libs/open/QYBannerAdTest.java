package com.calsator.libs.open;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.ImageView;

import com.calsator.libs.FormatTestBase;
import com.calsator.libs.R;
import com.calsator.libs.service.BannerService;

import org.junit.Test;

import java.util.Arrays;

public class QYBannerAdTest extends FormatTestBase {

    @Test
    public void bannerShowsClicksAndCloses() throws Exception {
        serveFlash("\"ctype\":4");
        QYBannerAd ad = new QYBannerAd(activity, "banner-1", "demo-key", listener);
        ad.loadAd();
        waitHeard("success");
        ad.showAd(container);
        waitHeard("ready");
        View banner = container.getChildAt(0);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertNotNull(((ImageView) banner.findViewById(R.id.iv_banner)).getDrawable());

        banner.findViewById(R.id.iv_banner).performClick();
        assertEquals(BannerService.class.getName(), nextService().getComponent().getClassName());
        waitGot("/report/clk");

        View close = banner.findViewById(R.id.iv_close);
        assertEquals(View.VISIBLE, close.getVisibility());
        close.performClick();
        assertEquals(0, container.getChildCount());
        assertEquals(Arrays.asList("success", "ready", "click", "close"), heard);
    }
}
