package com.valretix;

/**
 * Why an ad failed; its ordinal is the error code the ad callbacks get.
 */
public enum ValretixAdsError {
    /** The config has no block of the ad's type under the block id. */
    NO_CONFIG,
    /** Every channel of the block failed to load. */
    LOAD_FAILED,
    /** No ad was ready to show, or the channel failed to show it. */
    SHOW_FAILED
}
