/*
 * Inflates a splash ad view from a layout and loads it with the given id and key as soon as the
 * object is built. The view is added to the container only after loading succeeds. Load results,
 * clicks and closes from the view are turned into QYSplashListener calls. A click that opens
 * another activity reports dismissal only when the view's window visibility later changes, and a
 * flag keeps that path from reporting twice. The host forwards its pause, resume and destroy
 * callbacks to the view.
 */
package com.calsator.libs.open;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.calsator.libs.R;
import com.calsator.libs.config.ErrorCode;
import com.calsator.libs.sdks.PackageNameChecker;
import com.calsator.libs.widget.SplashAdView;

public class QYSplashAd {

    private Context context;
    private ViewGroup viewGroup;
    private SplashAdView splashAdView;

    private String id;
    private String key;
    private QYSplashListener listener;

    public QYSplashAd(Context context, ViewGroup viewGroup, String id, String key, QYSplashListener listener) {
        this.context = context;
        this.viewGroup = viewGroup;
        this.id = id;
        this.key = key;
        this.listener = listener;
        // Inflation must come before load, which calls into splashAdView.
        initView();
        load();
    }

    private void initView() {
        // The container is passed for layout params with attach set to false; onSuccess adds the
        // view later.
        splashAdView = (SplashAdView) LayoutInflater.from(context).inflate(R.layout.qys_splash_ad, viewGroup, false);
    }

    private void load() {
        final ErrorCode mErrorCode = PackageNameChecker.checkPackageName();
        if (mErrorCode != null) {
            if (listener != null) {
                listener.onAdError(mErrorCode.getCode(), mErrorCode.getMsg());
            }
        } else {
            splashAdView.load(id, key, new SplashAdView.OnSplashListener() {

                // Remembers the latest click's choice so a later visibility change knows whether
                // to report dismissal.
                private boolean openOtherActivity;

                private boolean isHaveDismissed = false;

                @Override
                public void onClose() {
                    if (listener != null) {
                        listener.onAdDismissed();
                    }
                }

                @Override
                public void onClick(boolean openOtherActivity) {
                    this.openOtherActivity = openOtherActivity;

                    if (listener != null) {
                        listener.onAdClick();

                        // A click that stays in this activity counts as dismissal at once; one
                        // that opens another activity waits for onWindowVisibilityChanged.
                        if (!openOtherActivity) {
                            adDismissedListener();
                        }
                    }
                }

                @Override
                public void onWindowVisibilityChanged() {
                    if (openOtherActivity) {
                        adDismissedListener();
                    }
                }

                @Override
                public void onError(int errorCode, String errorMsg) {
                    if (listener != null) {
                        listener.onAdError(errorCode, errorMsg);
                    }
                }

                @Override
                public void onSuccess() {
                    // Clears whatever the container already holds so only the splash view is shown
                    // when onAdReady fires.
                    viewGroup.removeAllViews();
                    viewGroup.addView(splashAdView);
                    if (listener != null) {
                        listener.onAdReady();
                    }
                }

                // Reports dismissal once, whichever of the click and visibility paths gets here
                // first.
                private void adDismissedListener() {
                    if (listener != null && !isHaveDismissed) {
                        listener.onAdDismissed();
                        isHaveDismissed = true;
                    }
                }

            });
        }
    }

    /**
     * 页面暂停是调用
     */
    public void onPause() {
        // These three lifecycle calls forward to the view inflated in the constructor, even when
        // the package check failed and nothing was loaded.
        splashAdView.onPause();
    }

    /**
     * 页面继续
     */
    public void onResume() {
        splashAdView.onResume();
    }

    /**
     * 页面关闭时调用
     */
    public void onDestroy() {
        splashAdView.onDestroy();
    }
}
