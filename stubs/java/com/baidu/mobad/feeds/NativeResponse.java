/*
 * Stand-in for the Baidu ad SDK (a third-party ad SDK that can't be had here): one native ad. Once
 * its view is registered, it reports its show when the view is on screen and a click when the view
 * is tapped.
 */
package com.baidu.mobad.feeds;

import android.view.View;

public class NativeResponse {

    public interface AdInteractionListener {
        void onAdClick();

        void onADExposed();

        void onADStatusChanged();
    }

    private final String mTitle;
    private final String mDesc;

    NativeResponse(String title, String desc) {
        mTitle = title;
        mDesc = desc;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getDesc() {
        return mDesc;
    }

    /** This stand-in's ads have no pictures. */
    public String getImageUrl() {
        return "";
    }

    public String getIconUrl() {
        return "";
    }

    public void registerViewForInteraction(final View view, final AdInteractionListener listener) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAdClick();
            }
        });
        view.post(new Runnable() {
            @Override
            public void run() {
                if (view.isShown()) {
                    listener.onADExposed();
                }
            }
        });
    }
}
