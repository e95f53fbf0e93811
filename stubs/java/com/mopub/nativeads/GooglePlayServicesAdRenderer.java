package com.mopub.nativeads;

/**
 * Stand-in for the MoPub SDK's renderer of Google native ads served through MoPub. It only has to be registered:
 * no native ad ever fills, so it never draws.
 */
public class GooglePlayServicesAdRenderer implements MoPubAdRenderer {

    public GooglePlayServicesAdRenderer(ViewBinder viewBinder) {
    }
}
