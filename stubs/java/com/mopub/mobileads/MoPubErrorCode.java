package com.mopub.mobileads;

/**
 * Stand-in for the MoPub SDK's ad error codes. The stand-in interstitial only ever reports NO_FILL.
 */
public enum MoPubErrorCode {
    NO_FILL
}
