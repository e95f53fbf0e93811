package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import java.util.List;

/**
 * Stand-in for Facebook Audience Network's native ad: it never fills. loadAd reports NO_FILL to
 * onError later on the main looper, so the callers fall back to MoPub. With no ad loaded the
 * texts and the icon are null, as they are in the real SDK before a load.
 */
public class NativeAd implements Ad {

    /** An ad image (icon or cover). None exists, since no ad ever loads. */
    public static class Image {
        private Image() {
        }
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private AdListener listener;

    public NativeAd(Context context, String placementId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    @Override
    public void loadAd() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onError(NativeAd.this, AdError.NO_FILL);
                }
            }
        });
    }

    @Override
    public void destroy() {
        listener = null;
        handler.removeCallbacksAndMessages(null);
    }

    public String getAdTitle() {
        return null;
    }

    public String getAdSocialContext() {
        return null;
    }

    public String getAdBody() {
        return null;
    }

    public String getAdCallToAction() {
        return null;
    }

    public Image getAdIcon() {
        return null;
    }

    /** Leaves the view as it is: there is no ad image to show. */
    public static void downloadAndDisplayImage(Image image, ImageView imageView) {
    }

    /** No ad is shown, so there are no clicks to track. */
    public void registerViewForInteraction(View view, List<View> clickableViews) {
    }

    public void unregisterView() {
    }
}
