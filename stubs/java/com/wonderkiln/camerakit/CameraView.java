package com.wonderkiln.camerakit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for CameraKit's CameraView, the camera preview that stands in a layout. There is no
 * camera device here: the stand-in sensor sees one solid colour per facing (front and back differ),
 * which the view shows while started, and captureImage hands a frame of that colour, the size of
 * the view, to the listeners' onImage on the main looper.
 * It starts on the front camera, as the selfie screen expects; the real view takes that from a
 * layout attribute.
 */
public class CameraView extends FrameLayout {

    private static final int FRONT_COLOR = 0xFFFF8A65;
    private static final int BACK_COLOR = 0xFF4DB6AC;
    /** Frame size when the view has not been laid out yet. */
    private static final int FALLBACK_WIDTH = 640;
    private static final int FALLBACK_HEIGHT = 480;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<CameraKitEventListener> listeners = new ArrayList<>();
    private int facing = CameraKit.Constants.FACING_FRONT;
    private int flash = CameraKit.Constants.FLASH_OFF;
    private boolean started;

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
    }

    public void start() {
        started = true;
        setBackgroundColor(sensorColor());
    }

    public void stop() {
        started = false;
        setBackgroundColor(Color.BLACK);
    }

    public void setFacing(int facing) {
        this.facing = facing;
        if (started) {
            setBackgroundColor(sensorColor());
        }
    }

    public void setFlash(int flash) {
        this.flash = flash;
    }

    public void addCameraKitListener(CameraKitEventListener listener) {
        listeners.add(listener);
    }

    /** Takes a frame now and delivers it later on the main looper; a stopped camera takes none. */
    public void captureImage() {
        if (!started) {
            return;
        }
        boolean laidOut = getWidth() > 0 && getHeight() > 0;
        Bitmap frame = Bitmap.createBitmap(laidOut ? getWidth() : FALLBACK_WIDTH,
                laidOut ? getHeight() : FALLBACK_HEIGHT, Bitmap.Config.ARGB_8888);
        frame.eraseColor(sensorColor());
        final CameraKitImage image = new CameraKitImage(frame);
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (CameraKitEventListener listener : listeners) {
                    listener.onImage(image);
                }
            }
        });
    }

    private int sensorColor() {
        return facing == CameraKit.Constants.FACING_FRONT ? FRONT_COLOR : BACK_COLOR;
    }
}
