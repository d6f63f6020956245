/*
 * Fills placeholder macros in report URLs with values from an ad bean. Each public method builds a
 * map from macro names such as __DOWN_X__ to string values and passes it with the URLs to
 * StringUtils' replace helpers. Touch macros come from the bean's window and view coordinates and
 * view size, plus a current timestamp. Duration macros depend on whether the bean is a VideoBean
 * or a FlashBean. Report macros carry an action id and a click id.
 */
package com.calsator.libs.report;

import com.calsator.libs.bean.BaseBean;
import com.calsator.libs.bean.FlashBean;
import com.calsator.libs.bean.VideoBean;
import com.calsator.libs.device.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 上报链接宏替换
 */
public class ClickUrlMacroReplacer {

    /**
     * Applies the touch macros and __TS__ to a single URL. A null bean still supplies the
     * timestamp.
     */
    public static String replaceMacros(String url, BaseBean bean) {
        return StringUtils.replacePlaceholders(url, touchMacros(bean));
    }

    public static String[] replaceMacros(String[] urls, BaseBean bean) {
        return StringUtils.replacePlaceholdersInArray(urls, touchMacros(bean));
    }

    /**
     * A bean that is neither a VideoBean nor a FlashBean, including null, gives an empty map, so
     * no duration macro gets a value.
     */
    public static String[] replaceDurationMacros(String[] urls, BaseBean bean) {
        Map<String, String> params = new HashMap<>();
        if (bean instanceof VideoBean) {
            VideoBean video = (VideoBean) bean;
            params.put("__BEGIN_TIME__", String.valueOf(video.my_video_begin_time));
            // my_video_end_time is already a String, so it goes in unchanged. VideoActivity writes
            // played seconds into it during playback and the total duration at completion.
            params.put("__END_TIME__", video.my_video_end_time);
            params.put("__PLAY_FIRST__", String.valueOf(video.my_video_play_first));
            params.put("__PLAY_LAST__", String.valueOf(video.my_video_play_last));
            params.put("__PLAY_TYPE__", String.valueOf(video.my_video_type));
        } else if (bean instanceof FlashBean) {
            FlashBean flash = (FlashBean) bean;
            params.put("__SHOW_DURATION__", String.valueOf(flash.showDuration));
            params.put("__VIDEO_DURATION__", String.valueOf(flash.videoDuration));
        }
        return StringUtils.replacePlaceholdersInArray(urls, params);
    }

    public static String[] replaceReportUrl(String[] urls, int action, String clickId) {
        Map<String, String> params = new HashMap<>();
        // The action id is an int, turned into its decimal text.
        params.put("__ACTION_ID__", String.valueOf(action));
        params.put("__CLICK_ID__", StringUtils.nullToEmpty(clickId));
        return StringUtils.replacePlaceholdersInArray(urls, params);
    }

    private static Map<String, String> touchMacros(BaseBean bean) {
        Map<String, String> params = new HashMap<>();
        if (bean != null) {
            params.put("__DOWN_X__", StringUtils.floatToString(bean.window_down_x));
            params.put("__DOWN_Y__", StringUtils.floatToString(bean.window_down_y));
            params.put("__UP_X__", StringUtils.floatToString(bean.window_up_x));
            params.put("__UP_Y__", StringUtils.floatToString(bean.window_up_y));
            params.put("__VIEW_DOWN_X__", StringUtils.floatToString(bean.view_down_x));
            params.put("__VIEW_DOWN_Y__", StringUtils.floatToString(bean.view_down_y));
            params.put("__VIEW_UP_X__", StringUtils.floatToString(bean.view_up_x));
            params.put("__VIEW_UP_Y__", StringUtils.floatToString(bean.view_up_y));
            params.put("__WIDTH__", String.valueOf(bean.view_width));
            params.put("__HEIGHT__", String.valueOf(bean.view_height));
        }
        // Added even for a null bean, and read at each call, so two calls for the same bean give
        // different millisecond timestamps.
        params.put("__TS__", String.valueOf(System.currentTimeMillis()));
        return params;
    }
}
