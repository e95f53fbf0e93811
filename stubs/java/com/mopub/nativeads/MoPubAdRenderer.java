package com.mopub.nativeads;

/**
 * Stand-in for the MoPub SDK's native ad renderer type, the one type MoPubNative.registerAdRenderer
 * takes. No stand-in renderer ever draws, because no native ad ever fills.
 */
public interface MoPubAdRenderer {
}
