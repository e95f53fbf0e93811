package com.mopub.nativeads;

/**
 * Stand-in for the MoPub SDK's native ad error codes. The stand-in MoPubNative only ever reports
 * NETWORK_NO_FILL.
 */
public enum NativeErrorCode {
    NETWORK_NO_FILL
}
