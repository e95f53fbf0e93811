package com.wonderkiln.camerakit;

import android.graphics.Bitmap;

/**
 * Stand-in for CameraKit's CameraKitImage: the still that CameraView.captureImage hands to
 * onImage.
 */
public class CameraKitImage extends CameraKitEvent {

    private final Bitmap bitmap;

    CameraKitImage(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
