/*
 * Stand-in for the Kuaishou ad SDK (a third-party ad SDK that can't be had here): one native ad
 * without pictures. Once its views are registered, it reports its show when the container is on
 * screen and a click when a clickable view is tapped.
 */
package com.kwad.sdk.export.i;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.kwad.sdk.nativead.KsImage;

import java.util.Collections;
import java.util.List;

public class KsNativeAd {

    public interface AdInteractionListener {
        void onAdClicked(View view, KsNativeAd ad);

        void onAdShow(KsNativeAd ad);
    }

    private final String mDescription;

    public KsNativeAd(long posId, int index) {
        mDescription = "Kuaishou ad " + posId + " #" + index;
    }

    public List<KsImage> getImageList() {
        return Collections.emptyList();
    }

    /** The ad's own view, a new one each time. */
    public View getVideoView(Context context, boolean autoPlay) {
        TextView view = new TextView(context);
        view.setText(mDescription);
        view.setTextColor(Color.BLACK);
        view.setBackgroundColor(0xFFC8E6C9);
        return view;
    }

    /** 1: an image ad. */
    public int getMaterialType() {
        return 1;
    }

    public String getActionDescription() {
        return "查看详情";
    }

    public String getAdDescription() {
        return mDescription;
    }

    /** 2: the ad opens a page. */
    public int getInteractionType() {
        return 2;
    }

    public float getAppScore() {
        return 0;
    }

    public void registerViewForInteraction(final ViewGroup container, List<View> clickViews,
        final AdInteractionListener listener) {
        for (View clickView : clickViews) {
            clickView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onAdClicked(v, KsNativeAd.this);
                }
            });
        }
        container.post(new Runnable() {
            @Override
            public void run() {
                if (container.isShown()) {
                    listener.onAdShow(KsNativeAd.this);
                }
            }
        });
    }
}
