package com.telrania.selfiecamera.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Loads an image file scaled to a given width. The file is decoded at the smallest power-of-two
 * reduction that still covers that width, so a large photo does not fill memory, then scaled to
 * the width exactly, keeping its aspect ratio.
 */
public class ResizeImage {

    /** Decoding a file path needs no context; the constructor takes one as its callers pass it. */
    public ResizeImage(Context context) {
    }

    /** Returns null when the file cannot be decoded. */
    public Bitmap getBitmap(String path, int width) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        while (options.outWidth / (sampleSize * 2) >= width) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        int height = Math.round((float) bitmap.getHeight() * width / bitmap.getWidth());
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
