/*
 * Feed ads go through one engine of type "Feed". Each adapter is started with the activity from
 * init and a request that carries the block id and the app's params. On a ready channel the
 * adapter's ad list goes to the app, and later engine events are ignored.
 */
package com.valretix.core.strategy;

import android.app.Activity;

import com.valretix.ValretixAdsError;
import com.valretix.ads.api.FeedAdLoadListener;
import com.valretix.ads.api.FeedAdParams;
import com.valretix.ads.api.MGFeedData;
import com.valretix.core.MediationEngine;
import com.valretix.core.bean.AdRequest;
import com.valretix.platform.BasePlatform;
import com.valretix.platform.feed.BaseFeedAdAdapter;

import java.lang.ref.WeakReference;
import java.util.List;

/** Feed ads over the mediation engine; the activity given to init is the adapters' context. */
public class FeedAdStrategy {

    private static final FeedAdStrategy sInstance = new FeedAdStrategy();

    private final MediationEngine mEngine = new MediationEngine("Feed");
    /**
     * Holds no activity until init is called. Adapters get null if init was never called or the
     * activity is gone.
     */
    private WeakReference<Activity> mActivity = new WeakReference<>(null);

    public static FeedAdStrategy getInstance() {
        return sInstance;
    }

    public void init(Activity activity) {
        mActivity = new WeakReference<>(activity);
    }

    public void loadAd(final FeedAdParams params, final FeedAdLoadListener listener) {
        // Null params give a null block id, which the engine answers with NO_CONFIG.
        final String blockId = params == null ? null : params.getBlockId();
        mEngine.load(blockId, new MediationEngine.Starter() {
            @Override
            public void start(BasePlatform adapter) {
                ((BaseFeedAdAdapter) adapter).load(mActivity.get(), new AdRequest(blockId, params));
            }
        }, new MediationEngine.Callback() {
            @Override
            @SuppressWarnings("unchecked")
            public void onLoaded(BasePlatform adapter) {
                // The list is cast unchecked, on the assumption that a feed adapter fills it with
                // MGFeedData.
                listener.onAdLoaded((List<MGFeedData>) adapter.getAdList());
            }

            @Override
            public void onFailed(ValretixAdsError error, String msg) {
                // The code is the error's ordinal.
                listener.onAdError(error.ordinal(), msg);
            }

            @Override
            public void onEvent(BasePlatform adapter, int status, String msg) {
                // The feed ads report their show and clicks to the app themselves.
            }
        });
    }
}
