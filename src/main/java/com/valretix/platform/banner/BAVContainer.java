/*
 * Wraps a banner in a frame that keeps a close control above it. The control is created in the
 * constructor but only added when the first other child arrives, and it is raised again whenever
 * another child is added, so it stays drawn over the banner. A click on it goes to the listener
 * set through setOnCloseListener, and setShowCloseBtn toggles it between visible and gone.
 */
package com.valretix.platform.banner;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/** The frame a banner is shown in, with a close control on top of the banner. */
public class BAVContainer extends FrameLayout {

    private final TextView mCloseBtn;
    private ICloseListener mCloseListener;

    public BAVContainer(Activity activity) {
        super(activity);
        mCloseBtn = new TextView(activity);
        mCloseBtn.setText("关闭");
        mCloseBtn.setTextColor(Color.WHITE);
        // Semi-transparent black background, so the label stays readable over any banner picture.
        mCloseBtn.setBackgroundColor(0x99000000);
        mCloseBtn.setPadding(12, 4, 12, 4);
        mCloseBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks before a listener is set, or after it is set to null, do nothing.
                if (mCloseListener != null) {
                    mCloseListener.onClosed();
                }
            }
        });
    }

    public void setOnCloseListener(ICloseListener listener) {
        mCloseListener = listener;
    }

    public void setShowCloseBtn(boolean show) {
        mCloseBtn.setVisibility(show ? VISIBLE : GONE);
    }

    /** Keeps the close control above the banner whenever the banner is (re)added. */
    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        // Adding the control below fires this method again with the control as child; returning
        // here stops that call from adding or raising it a second time.
        if (child == mCloseBtn) {
            return;
        }
        if (mCloseBtn.getParent() == null) {
            addView(mCloseBtn, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.END));
        } else {
            bringChildToFront(mCloseBtn);
        }
    }
}
