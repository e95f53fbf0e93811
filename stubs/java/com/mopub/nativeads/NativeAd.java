package com.mopub.nativeads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for the MoPub SDK's loaded native ad. None is ever made, because the stand-in MoPubNative
 * never fills; the members are the ones the callers' onNativeLoad code names.
 */
public class NativeAd {

    private NativeAd() {
    }

    public View createAdView(Context context, ViewGroup parent) {
        return new View(context);
    }

    public void renderAdView(View view) {
    }

    public void prepare(View view) {
    }
}
