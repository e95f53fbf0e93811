package com.mopub.nativeads;

/**
 * Stand-in for the MoPub SDK's renderer of MoPub's own static native ads. It only has to be registered:
 * no native ad ever fills, so it never draws.
 */
public class MoPubStaticNativeAdRenderer implements MoPubAdRenderer {

    public MoPubStaticNativeAdRenderer(ViewBinder viewBinder) {
    }
}
