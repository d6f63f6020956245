/*
 * Stand-in for the Baidu ad SDK (a third-party ad SDK that can't be had here): the view that shows a
 * native ad, here its title.
 */
package com.baidu.mobads.component;

import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baidu.mobad.feeds.NativeResponse;

public class XNativeView extends FrameLayout {

    public XNativeView(Context context) {
        super(context);
    }

    public void setNativeItem(NativeResponse item) {
        removeAllViews();
        TextView title = new TextView(getContext());
        title.setText(item.getTitle());
        title.setTextColor(Color.BLACK);
        setBackgroundColor(0xFFB3E5FC);
        addView(title);
    }
}
