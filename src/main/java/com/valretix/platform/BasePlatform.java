package com.valretix.platform;

import android.app.Activity;
import android.view.ViewGroup;

import com.valretix.adutil.network.ReportHelper;

import java.util.List;

/**
 * The lifecycle every channel adapter shares: the channel's app key and block id, the adapter's
 * status and the listener that the mediation engine hears it through.
 */
public abstract class BasePlatform {

    /**
     * Statuses are compared by value, and a repeat is ignored, so each must stay distinct.
     */
    public static final int STATUS_LOADING = 10;
    public static final int STATUS_READY = 11;
    public static final int STATUS_LOAD_FAILED = 12;
    public static final int STATUS_SHOWN = 13;
    public static final int STATUS_SHOW_FAILED = 14;
    /** A video's reward was earned. */
    public static final int STATUS_REWARDED = 15;
    public static final int STATUS_CLOSED = 16;
    /** Not a status: a click, as reportClick hands it to the listener. */
    public static final int EVENT_CLICK = 17;

    public interface LifeCycleListener {
        void onLifeCycle(BasePlatform platform, int status, String msg);
    }

    protected String mThirdPartyAppKey;
    protected String mThirdPartyBlockId;
    protected String mSolicitedPlatformName;
    protected String mOurBlockId;
    /** The ads of a load, for the types that hand them to the app (feed, native, template). */
    protected List<?> mAdList;
    /**
     * Starts at 0, which is no status, so the first refreshLifeCycle call always passes through.
     */
    private volatile int mStatus;
    private LifeCycleListener mListener;

    /**
     * Until setup the listener is null, and status changes go to no one.
     */
    public void setup(String thirdAppKey, String thirdBlockId, String platformName, String ourBlockId,
        LifeCycleListener listener) {
        mThirdPartyAppKey = thirdAppKey;
        mThirdPartyBlockId = thirdBlockId;
        mSolicitedPlatformName = platformName;
        mOurBlockId = ourBlockId;
        mListener = listener;
    }

    public String getThirdAppKey() {
        return mThirdPartyAppKey;
    }

    public String getThirdBlockId() {
        return mThirdPartyBlockId;
    }

    public int getStatus() {
        return mStatus;
    }

    public List<?> getAdList() {
        return mAdList;
    }

    public void refreshLifeCycle(int status) {
        refreshLifeCycle(status, null);
    }

    /** Hands on a change of the adapter's status; a repeat of the status it is in is not a new event. */
    public void refreshLifeCycle(int status, String msg) {
        // Only a change is passed on: the same status reported twice in a row gives one event.
        if (status == mStatus) {
            return;
        }
        mStatus = status;
        // The status is updated even when there is no listener.
        if (mListener != null) {
            mListener.onLifeCycle(this, status, msg);
        }
    }

    /**
     * A click leaves mStatus alone and skips the repeat check, so every click reaches the
     * listener.
     */
    public void reportClick() {
        if (mListener != null) {
            mListener.onLifeCycle(this, EVENT_CLICK, null);
        }
    }

    public void reportEvent(String eventType) {
        ReportHelper.getInstance().reportFeedAd(new ReportHelper.Builder().setEventType(eventType)
            .setDspId(getDspName()).setDspVersion(getDspVersion()).setBlockId(mOurBlockId));
    }

    public String getDspName() {
        return mSolicitedPlatformName;
    }

    public String getDspVersion() {
        // Empty unless the adapter overrides it; sent as the report's dsp version.
        return "";
    }

    /** Loads an ad; the adapters of the types that load this way override it. */
    public void load(Activity activity) {
        // Fails at once through the listener, so the engine moves to the next channel inside this
        // call.
        refreshLifeCycle(STATUS_LOAD_FAILED, getClass().getSimpleName() + " loads no such ad.");
    }

    /** Shows the loaded ad, in container for the types that have one. */
    public void show(ViewGroup container, Activity activity) {
        // The engine passes this on to the load's callback when this adapter is the block's ready
        // ad.
        refreshLifeCycle(STATUS_SHOW_FAILED, getClass().getSimpleName() + " shows no such ad.");
    }

    /**
     * Does nothing by default; the engine calls it on release.
     */
    public void onDestroy() {
    }

    /** Whether the channel's ad SDK is in the app. */
    public abstract boolean isSDKIncluded();
}
