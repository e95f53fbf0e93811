package com.telrania.selfiecamera.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.IOException;

/**
 * Loads an image file scaled to a given width. The file is decoded at the smallest power-of-two
 * reduction that still covers that width, so a large photo does not fill memory, then turned
 * upright by its EXIF orientation and scaled to the width exactly, keeping its aspect ratio.
 */
public class ResizeImage {

    /** Decoding a file path needs no context; the constructor takes one as its callers pass it. */
    public ResizeImage(Context context) {
    }

    /** Returns null when the file cannot be decoded. */
    public Bitmap getBitmap(String path, int width) {
        int degrees = rotation(path);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // The side that ends up horizontal after the EXIF rotation.
        int shownWidth = degrees % 180 == 0 ? options.outWidth : options.outHeight;
        int sampleSize = 1;
        while (shownWidth / (sampleSize * 2) >= width) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        Bitmap upright = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        int height = Math.round((float) upright.getHeight() * width / upright.getWidth());
        return Bitmap.createScaledBitmap(upright, width, height, true);
    }

    private static int rotation(String path) {
        try {
            switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }
}
