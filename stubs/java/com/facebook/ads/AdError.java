package com.facebook.ads;

/**
 * Stand-in for Facebook Audience Network's AdError. The stand-in NativeAd only ever reports NO_FILL.
 */
public class AdError {

    public static final AdError NO_FILL = new AdError();

    private AdError() {
    }
}
