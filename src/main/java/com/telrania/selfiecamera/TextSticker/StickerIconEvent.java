package com.telrania.selfiecamera.TextSticker;

import android.view.MotionEvent;

/**
 * What a BitmapStickerIcon does. StickerView passes on the touch that started on the icon, from
 * down to up.
 */
public interface StickerIconEvent {

    void onActionDown(StickerView stickerView, MotionEvent event);

    void onActionMove(StickerView stickerView, MotionEvent event);

    void onActionUp(StickerView stickerView, MotionEvent event);
}
