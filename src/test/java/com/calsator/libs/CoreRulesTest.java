/*
 * Checks, without a server, the parsers, the URL macro filling and the status-to-error mapping.
 */
package com.calsator.libs;

import com.calsator.libs.bean.FlashBean;
import com.calsator.libs.bean.VideoBean;
import com.calsator.libs.config.ErrorCode;
import com.calsator.libs.device.ErrorCodeConverter;
import com.calsator.libs.device.IpParser;
import com.calsator.libs.report.ClickUrlMacroReplacer;
import com.calsator.libs.sdks.SdkInitBean;

import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

/** The parse, macro and error-code rules that the core's jobs rest on. */
public class CoreRulesTest {

    @Test
    public void configParses() {
        SdkInitBean bare = SdkInitBean.parseFromJson("{\"packageName\":\"com.a\"}");
        assertEquals("com.a", bare.getPackageName());
        // Text that is not JSON gives null rather than an exception.
        assertNull(SdkInitBean.parseFromJson("not json"));
        assertNull(IpParser.parseClientIp("no ip here"));
        assertEquals("1.2.3.4", IpParser.parseClientIp("var x = {\"cip\": \"1.2.3.4\"};"));
        // A version code too large for an int ends up as 0.
        assertEquals(0, FlashBean.parseJson("[{\"versionCode\":\"99999999999\"}]").get(0).versionCode);
    }

    @Test
    public void macrosAreFilledFromTheBean() {
        FlashBean flash = new FlashBean();
        flash.view_down_x = 3.9f;
        flash.view_up_y = 4f;
        flash.view_height = 50;
        flash.showDuration = 5;
        flash.videoDuration = 15;
        // Macro values are written as whole numbers: 3.9f gives "3", and 4f gives "4" rather than
        // "4.0".
        assertEquals("a=3&b=4&h=50", ClickUrlMacroReplacer.replaceMacros("a=__VIEW_DOWN_X__&b=__VIEW_UP_Y__&h=__HEIGHT__", flash));
        // Duration macros take their numbers from the FlashBean's showDuration and videoDuration,
        // here 5 and 15.
        assertArrayEquals(new String[]{"s=5&v=15"},
                ClickUrlMacroReplacer.replaceDurationMacros(new String[]{"s=__SHOW_DURATION__&v=__VIDEO_DURATION__"}, flash));

        VideoBean video = new VideoBean();
        video.my_video_end_time = "12";
        video.my_video_play_last = 1;
        // For a VideoBean, __PLAY_FIRST__ becomes 1 although the test never sets it, and
        // __SHOW_DURATION__ is left in place as written.
        assertArrayEquals(new String[]{"e=12&l=1&f=1&s=__SHOW_DURATION__"}, ClickUrlMacroReplacer.replaceDurationMacros(
                new String[]{"e=__END_TIME__&l=__PLAY_LAST__&f=__PLAY_FIRST__&s=__SHOW_DURATION__"}, video));

        String[] none = new String[0];
        // An empty array comes back as the same instance, not a copy.
        assertSame(none, ClickUrlMacroReplacer.replaceMacros(none, flash));
        assertNull(ClickUrlMacroReplacer.replaceMacros((String) null, flash));
        assertNull(ClickUrlMacroReplacer.replaceReportUrl(null, 5, "c"));
    }

    @Test
    public void statusCodesMapToErrorCodes() {
        // The negative statuses -100 and -101 map to network and JSON errors, and HTTP 403 maps to
        // a sign error.
        assertEquals(ErrorCode.NETWORK_ERROR, ErrorCodeConverter.toErrorCode(-100, ""));
        assertEquals(ErrorCode.JSON_ERROR, ErrorCodeConverter.toErrorCode(-101, ""));
        assertEquals(ErrorCode.SERVICE_SIGN_ERROR, ErrorCodeConverter.toErrorCode(403, ""));
    }
}
