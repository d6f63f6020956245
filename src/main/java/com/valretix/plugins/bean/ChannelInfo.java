package com.valretix.plugins.bean;

/** A platform key and the adapter class a factory registers under it. */
public class ChannelInfo {

    /**
     * Both values are set once, in the constructor.
     */
    private final String mKey;
    private final String mQualifiedClassName;

    public ChannelInfo(String key, String qualifiedClassName) {
        mKey = key;
        mQualifiedClassName = qualifiedClassName;
    }

    public String getKey() {
        return mKey;
    }

    public String getQualifiedClassName() {
        return mQualifiedClassName;
    }
}
