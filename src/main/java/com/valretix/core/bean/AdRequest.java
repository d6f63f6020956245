package com.valretix.core.bean;

/** One request handed to a feed adapter: our block id and the app's params. */
public class AdRequest {

    private final String mOurBlockId;
    /**
     * Whatever the app passed; the feed strategy passes its FeedAdParams, which may be null.
     */
    private final Object mAdRequestParams;

    public AdRequest(String ourBlockId, Object adRequestParams) {
        mOurBlockId = ourBlockId;
        mAdRequestParams = adRequestParams;
    }

    public String getOurBlockId() {
        return mOurBlockId;
    }

    public Object getAdRequestParams() {
        return mAdRequestParams;
    }
}
