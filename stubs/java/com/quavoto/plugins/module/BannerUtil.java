/*
 * Stand-in for the game's plug-in framework, not the real framework: shows one banner view at a time in
 * the content view of the activity the view belongs to, at the size last set, and hides it.
 */
package com.quavoto.plugins.module;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.quavoto.plugins.item.ControlItem;

public class BannerUtil {

    private static int width = ViewGroup.LayoutParams.WRAP_CONTENT;
    private static int height = ViewGroup.LayoutParams.WRAP_CONTENT;
    private static View shown;

    private BannerUtil() {
    }

    public static void resetBannerSize(int bannerWidth, int bannerHeight) {
        width = bannerWidth;
        height = bannerHeight;
    }

    public static void displayBanner(ControlItem item, View banner, boolean bottom) {
        hide();
        ViewGroup content = ((Activity) banner.getContext()).findViewById(android.R.id.content);
        int gravity = (bottom ? Gravity.BOTTOM : Gravity.TOP) | Gravity.CENTER_HORIZONTAL;
        content.addView(banner, new FrameLayout.LayoutParams(width, height, gravity));
        shown = banner;
    }

    public static void hide() {
        if (shown != null && shown.getParent() != null) {
            ((ViewGroup) shown.getParent()).removeView(shown);
        }
        shown = null;
    }
}
