/*
 * Stand-in for the Baidu ad SDK (a third-party ad SDK that can't be had here): a banner view. It
 * answers its load on the main thread (ready, or failed for an empty ad place id), reports its
 * show once it is on screen, and a click when it is tapped.
 */
package com.baidu.mobads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.json.JSONObject;

public class AdView extends FrameLayout {

    private static String sAppSid;

    private final String mAdPlaceId;
    private AdViewListener mListener;
    private boolean mReady;
    private boolean mShowReported;

    public static void setAppSid(Context context, String appSid) {
        sAppSid = appSid;
    }

    public AdView(Context context, AdSize size, String adPlaceId) {
        super(context);
        mAdPlaceId = adPlaceId;
        TextView text = new TextView(context);
        text.setText("Baidu " + size + " " + adPlaceId);
        text.setTextColor(Color.BLACK);
        text.setGravity(Gravity.CENTER);
        setBackgroundColor(0xFFFFE082);
        addView(text);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mReady && mListener != null) {
                    mListener.onAdClick(new JSONObject());
                }
            }
        });
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                answerLoad();
            }
        });
    }

    private void answerLoad() {
        if (mListener == null) {
            return;
        }
        if (sAppSid == null || mAdPlaceId == null || mAdPlaceId.isEmpty()) {
            mListener.onAdFailed("No ad for " + mAdPlaceId);
        } else {
            mReady = true;
            mListener.onAdReady(this);
            reportShowIfShown();
        }
    }

    public void setListener(AdViewListener listener) {
        mListener = listener;
    }

    public void destroy() {
        mListener = null;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        post(new Runnable() {
            @Override
            public void run() {
                reportShowIfShown();
            }
        });
    }

    private void reportShowIfShown() {
        if (mReady && !mShowReported && isShown() && mListener != null) {
            mShowReported = true;
            mListener.onAdShow(new JSONObject());
        }
    }
}
