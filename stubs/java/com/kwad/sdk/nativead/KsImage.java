/*
 * Stand-in for the Kuaishou ad SDK (a third-party ad SDK that can't be had here): a picture of an ad.
 */
package com.kwad.sdk.nativead;

public class KsImage {

    private final String mImageUrl;

    public KsImage(String imageUrl) {
        mImageUrl = imageUrl;
    }

    public String getImageUrl() {
        return mImageUrl;
    }

    public boolean isValid() {
        return mImageUrl != null && !mImageUrl.isEmpty();
    }
}
