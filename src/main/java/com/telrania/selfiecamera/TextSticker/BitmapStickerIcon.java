package com.telrania.selfiecamera.TextSticker;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

/**
 * An icon drawn centred on one corner of the current sticker. A touch within its radius (half the
 * drawable's larger side) goes to its event.
 */
public class BitmapStickerIcon {

    /** Corner positions, the indexes of Sticker.getMappedCorners. */
    public static final int LEFT_TOP = 0;
    public static final int RIGHT_TOP = 1;
    public static final int LEFT_BOTTOM = 2;
    public static final int RIGHT_BOTTOM = 3;

    private static final float DEFAULT_RADIUS = 30f;

    private final Drawable drawable;
    private final int position;
    private final float radius;
    private StickerIconEvent iconEvent;

    public BitmapStickerIcon(Drawable drawable, int position) {
        this.drawable = drawable;
        this.position = position;
        float halfSide = Math.max(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()) / 2f;
        // Drawables without an intrinsic size (plain shapes, colours) get a default radius.
        radius = halfSide > 0 ? halfSide : DEFAULT_RADIUS;
    }

    public int getPosition() {
        return position;
    }

    public StickerIconEvent getIconEvent() {
        return iconEvent;
    }

    public void setIconEvent(StickerIconEvent iconEvent) {
        this.iconEvent = iconEvent;
    }

    public void draw(Canvas canvas, float x, float y) {
        drawable.setBounds(Math.round(x - radius), Math.round(y - radius), Math.round(x + radius), Math.round(y + radius));
        drawable.draw(canvas);
    }

    /** Whether the touch (touchX, touchY) hits the icon drawn centred on (x, y). */
    public boolean contains(float x, float y, float touchX, float touchY) {
        return Math.hypot(touchX - x, touchY - y) <= radius;
    }
}
