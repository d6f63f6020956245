package com.valretix.ads.api;

/** Where an ad goes: our block id. */
public class AdSlot {

    private final String mBlockId;

    public AdSlot(String blockId) {
        // Stored as given; a null id is not checked.
        mBlockId = blockId;
    }

    public String getBlockId() {
        return mBlockId;
    }
}
