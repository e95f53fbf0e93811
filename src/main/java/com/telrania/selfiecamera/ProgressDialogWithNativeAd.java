package com.telrania.selfiecamera;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.mopub.nativeads.MoPubNative;
import com.mopub.nativeads.MoPubStaticNativeAdRenderer;
import com.mopub.nativeads.NativeAd;
import com.mopub.nativeads.NativeErrorCode;
import com.mopub.nativeads.RequestParameters;
import com.mopub.nativeads.ViewBinder;

/**
 * The dialog FrameseffectActivity shows while a category downloads: OverlayDownload's spinner and
 * text, and below them a MoPub native ad when one fills (bound like MainActivity's, over R.layout.native_ad).
 * The caller shows, locks and dismisses it.
 */
public class ProgressDialogWithNativeAd extends OverlayDownload {

    private MoPubNative moPubNative;

    public ProgressDialogWithNativeAd(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final FrameLayout adContainer = new FrameLayout(getContext());
        content.addView(adContainer);

        moPubNative = new MoPubNative(getContext(), getContext().getString(R.string.mopub_native_share),
                new MoPubNative.MoPubNativeNetworkListener() {
                    @Override
                    public void onNativeLoad(NativeAd nativeAd) {
                        View ad = nativeAd.createAdView(getContext(), adContainer);
                        adContainer.addView(ad);
                        nativeAd.renderAdView(ad);
                        nativeAd.prepare(ad);
                    }

                    // A failure leaves the dialog without an ad.
                    @Override
                    public void onNativeFail(NativeErrorCode errorCode) {
                    }
                });
        moPubNative.registerAdRenderer(new MoPubStaticNativeAdRenderer(new ViewBinder.Builder(R.layout.native_ad)
                .mainImageId(R.id.native_ad_main_image)
                .iconImageId(R.id.native_ad_icon_image)
                .titleId(R.id.native_ad_title)
                .textId(R.id.native_ad_text)
                .callToActionId(R.id.native_cta)
                .privacyInformationIconImageId(R.id.native_privacy_information_icon_image)
                .build()));
        moPubNative.makeRequest(new RequestParameters.Builder().build());
    }

    /** Runs when the dialog is dismissed: a late ad no longer reaches it. */
    @Override
    protected void onStop() {
        super.onStop();
        moPubNative.destroy();
    }
}
