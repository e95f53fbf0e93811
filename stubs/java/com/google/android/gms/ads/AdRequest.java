package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' AdRequest. The stand-in AdView never fills, so a request carries
 * nothing.
 */
public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
