package com.valretix.platform.feed;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/** The frame of a feed ad: its picture, and the ad's own view on top when it has one. */
public class FeedAdLayout extends FrameLayout {

    private final ImageView mHolder;
    private View mAdView;

    public FeedAdLayout(Context context) {
        super(context);
        mHolder = new ImageView(context);
        mHolder.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The picture fills the frame and is added first, so an ad view added later draws over it.
        addView(mHolder, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setHolderImageUrl(String url) {
        Glide.with(getContext()).load(url).into(mHolder);
    }

    public void updateAdView(View adView) {
        // Only one ad view is kept: the earlier one is removed before the new one is added.
        if (mAdView != null) {
            removeView(mAdView);
        }
        mAdView = adView;
        addView(adView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }
}
