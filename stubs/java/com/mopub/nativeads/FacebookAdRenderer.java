package com.mopub.nativeads;

/**
 * Stand-in for the MoPub SDK's renderer of Facebook native ads served through MoPub. It only has to be registered:
 * no native ad ever fills, so it never draws.
 */
public class FacebookAdRenderer implements MoPubAdRenderer {

    public FacebookAdRenderer(ViewBinder viewBinder) {
    }
}
