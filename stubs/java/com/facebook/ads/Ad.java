package com.facebook.ads;

/**
 * Stand-in for Facebook Audience Network's Ad type, the ad handed back to an AdListener.
 */
public interface Ad {

    void loadAd();

    void destroy();
}
