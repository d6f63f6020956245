package com.valretix.ads.api;

/** A feed request: our block id, the image size the app accepts and how many ads it wants. */
public class FeedAdParams {

    private final String mBlockId;
    private final int mImageAcceptedWidth;
    private final int mImageAcceptedHeight;
    private final int mAdCount;

    /**
     * Values are stored as given, with no range check. The object cannot change after
     * construction.
     */
    public FeedAdParams(String blockId, int imageAcceptedWidth, int imageAcceptedHeight, int adCount) {
        mBlockId = blockId;
        mImageAcceptedWidth = imageAcceptedWidth;
        mImageAcceptedHeight = imageAcceptedHeight;
        mAdCount = adCount;
    }

    public String getBlockId() {
        return mBlockId;
    }

    public int getImageAcceptedWidth() {
        return mImageAcceptedWidth;
    }

    public int getImageAcceptedHeight() {
        return mImageAcceptedHeight;
    }

    public int getAdCount() {
        return mAdCount;
    }
}
