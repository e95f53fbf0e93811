package com.mopub.nativeads;

import android.location.Location;

import java.util.EnumSet;

/**
 * Stand-in for the MoPub SDK's native ad request parameters (keywords, location, wanted assets).
 * The stand-in MoPubNative never fills whatever is asked, so the builder keeps none of them.
 */
public class RequestParameters {

    public enum NativeAdAsset {
        TITLE, TEXT, MAIN_IMAGE, ICON_IMAGE, CALL_TO_ACTION_TEXT
    }

    private RequestParameters() {
    }

    public static class Builder {

        public Builder keywords(String keywords) {
            return this;
        }

        public Builder location(Location location) {
            return this;
        }

        public Builder desiredAssets(EnumSet<NativeAdAsset> desiredAssets) {
            return this;
        }

        public RequestParameters build() {
            return new RequestParameters();
        }
    }
}
