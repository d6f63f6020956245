package com.valretix.core.strategy;

/** A result of a native or template load: type 1 loaded (the ad list in extras[0]), 2 failed (an AdError). */
public class AdEvent {

    public static final int TYPE_LOADED = 1;
    public static final int TYPE_FAILED = 2;

    private final int mType;
    private final Object[] mExtras;

    /**
     * The extras are kept as given. A loaded event's list is null when the adapter set none.
     */
    public AdEvent(int type, Object... extras) {
        mType = type;
        mExtras = extras;
    }

    public int getType() {
        return mType;
    }

    public Object[] getExtras() {
        return mExtras;
    }
}
