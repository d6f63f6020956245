/*
 * Stand-in for the Kuaishou ad SDK (a third-party ad SDK that can't be had here): what a request asks
 * for: the ad position and the number of ads.
 */
package com.kwad.sdk.protocol.model;

public class AdScene {

    public final long posId;
    public int adNum = 1;

    public AdScene(long posId) {
        this.posId = posId;
    }
}
