package com.valretix.core;

import android.app.Activity;
import android.view.ViewGroup;

import com.valretix.ValretixAdsError;
import com.valretix.common.utils.LogUtil;
import com.valretix.factory.AllianceChannelFactory;
import com.valretix.factory.BaiduChannelFactory;
import com.valretix.factory.KuaishouChannelFactory;
import com.valretix.factory.OnewayChannelFactory;
import com.valretix.factory.QYSChannelFactory;
import com.valretix.factory.SigmobChannelFactory;
import com.valretix.factory.UniplayChannelFactory;
import com.valretix.factory.XinYiChannelFactory;
import com.valretix.platform.BasePlatform;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The mechanism every strategy shares, one instance per ad type: finds our block's config, creates
 * each channel's adapter by the class the channel factories give its platform, and tries the
 * channels in order until one is ready. It keeps the ready adapter of each block id and hands its
 * later lifecycle events (shown, show failed, reward, closed, click) to the load's callback.
 */
public class MediationEngine {

    private static final String TAG = "ValretixAds_Engine";

    /** Starts the strategy's own load on an adapter. */
    public interface Starter {
        void start(BasePlatform adapter);
    }

    public interface Callback {
        void onLoaded(BasePlatform adapter);

        /** Every channel failed; msg is the last channel's error. */
        void onFailed(ValretixAdsError error, String msg);

        /** A lifecycle event of the ready adapter, or SHOW_FAILED with a null adapter when none is ready. */
        void onEvent(BasePlatform adapter, int status, String msg);
    }

    private final String mType;
    /**
     * The ready adapter of each block id. A later ready load replaces it; a close or a release
     * removes it.
     */
    private final Map<String, BasePlatform> mLoaded = new HashMap<>();
    /**
     * The callback of each block's latest load. It is kept even after a failure, so show can tell
     * it that nothing is ready.
     */
    private final Map<String, Callback> mCallbacks = new HashMap<>();

    public MediationEngine(String type) {
        mType = type;
    }

    /** Loads through the adapters' load(activity). */
    public void load(String ourBlockId, final Activity activity, Callback callback) {
        load(ourBlockId, new Starter() {
            @Override
            public void start(BasePlatform adapter) {
                adapter.load(activity);
            }
        }, callback);
    }

    public void load(String ourBlockId, Starter loader, Callback callback) {
        AdConfig.Block block = AdConfig.getBlock(ourBlockId);
        // A block whose config names another ad type fails like a missing one, so one block id
        // cannot load as two types.
        if (block == null || !mType.equals(block.type)) {
            callback.onFailed(ValretixAdsError.NO_CONFIG, "No " + mType + " config for " + ourBlockId);
            return;
        }
        // Stored before the first channel starts, so a show during the load still reaches this
        // callback.
        mCallbacks.put(ourBlockId, callback);
        tryChannel(ourBlockId, block.channels, 0, "No channel.", loader, callback);
    }

    private void tryChannel(final String ourBlockId, final List<AdConfig.Channel> channels, final int index,
        String lastError, final Starter loader, final Callback callback) {
        // Past the last channel. With an empty channel list this reports "No channel.".
        if (index >= channels.size()) {
            callback.onFailed(ValretixAdsError.LOAD_FAILED, lastError);
            return;
        }
        final AdConfig.Channel channel = channels.get(index);
        BasePlatform adapter = createAdapter(channel.platform);
        // A platform no factory maps, or whose SDK is not in the app, is skipped without loading.
        if (adapter == null || !adapter.isSDKIncluded()) {
            tryChannel(ourBlockId, channels, index + 1, "No " + mType + " adapter of " + channel.platform,
                loader, callback);
            return;
        }
        adapter.setup(channel.appKey, channel.blockId, channel.platform, ourBlockId,
            new BasePlatform.LifeCycleListener() {
                // Only the first ready or failed status settles this try, so one adapter cannot
                // both hand over its ad and move on to the next channel.
                private boolean mSettled;

                @Override
                public void onLifeCycle(BasePlatform platform, int status, String msg) {
                    if (!mSettled && status == BasePlatform.STATUS_READY) {
                        mSettled = true;
                        mLoaded.put(ourBlockId, platform);
                        callback.onLoaded(platform);
                    } else if (!mSettled && status == BasePlatform.STATUS_LOAD_FAILED) {
                        mSettled = true;
                        LogUtil.d(TAG, channel.platform + " failed for " + ourBlockId + ": " + msg);
                        // The next channel starts inside this adapter's callback, so channels that
                        // fail at once nest one call per channel.
                        tryChannel(ourBlockId, channels, index + 1,
                            msg == null ? channel.platform + " failed to load." : msg, loader, callback);
                    } else if (mSettled && mLoaded.get(ourBlockId) == platform) {
                        // Only the block's current ad speaks: a released or replaced one is quiet.
                        if (status == BasePlatform.STATUS_CLOSED) {
                            // Forgotten before the callback hears of it, so isReady already
                            // answers false there.
                            mLoaded.remove(ourBlockId);
                        }
                        callback.onEvent(platform, status, msg);
                    }
                }
            });
        // Started after setup, so the listener hears even a status the load sets at once.
        loader.start(adapter);
    }

    private BasePlatform createAdapter(String platform) {
        // Built anew for each adapter. A platform no factory maps leaves a null class name, and
        // Class.forName(null) throws NullPointerException, caught below.
        Map<String, String> classes = new HashMap<>();
        AllianceChannelFactory.injectTo(mType, classes);
        BaiduChannelFactory.injectTo(mType, classes);
        KuaishouChannelFactory.injectTo(mType, classes);
        OnewayChannelFactory.injectTo(mType, classes);
        QYSChannelFactory.injectTo(mType, classes);
        SigmobChannelFactory.injectTo(mType, classes);
        UniplayChannelFactory.injectTo(mType, classes);
        XinYiChannelFactory.injectTo(mType, classes);
        try {
            // Needs a public no-argument constructor. Any failure to find or make the class yields
            // null.
            return (BasePlatform) Class.forName(classes.get(platform)).newInstance();
        } catch (Throwable e) {
            LogUtil.w(TAG, "No " + mType + " adapter of " + platform + ": " + e);
            return null;
        }
    }

    public boolean isReady(String ourBlockId) {
        BasePlatform adapter = mLoaded.get(ourBlockId);
        // Once shown, the adapter's status has moved on from READY, so isReady answers false.
        return adapter != null && adapter.getStatus() == BasePlatform.STATUS_READY;
    }

    /**
     * Shows the block's ready ad (in container for the types that have one), or tells the load's
     * callback that none is ready.
     */
    public void show(String ourBlockId, ViewGroup container, Activity activity) {
        if (isReady(ourBlockId)) {
            mLoaded.get(ourBlockId).show(container, activity);
        } else if (mCallbacks.get(ourBlockId) != null) {
            mCallbacks.get(ourBlockId).onEvent(null, BasePlatform.STATUS_SHOW_FAILED, "AD is not ready.");
        }
    }

    /** Destroys the block's ad; it reports nothing more. */
    public void release(String ourBlockId) {
        // Removed first, so events the adapter sends during onDestroy fail the listener's
        // current-ad check and reach no one.
        BasePlatform adapter = mLoaded.remove(ourBlockId);
        if (adapter != null) {
            adapter.onDestroy();
        }
    }
}
