/*
 * Only the release acts: StickerView toggles the current sticker's horizontal flag, so releasing
 * twice restores it; the mirror is drawn about the sticker's own centre.
 */
package com.telrania.selfiecamera.TextSticker;

import android.view.MotionEvent;

/** Mirrors the current sticker horizontally when the icon is released. */
public class FlipHorizontallyEvent implements StickerIconEvent {

    @Override
    public void onActionDown(StickerView stickerView, MotionEvent event) {

    }

    @Override
    public void onActionMove(StickerView stickerView, MotionEvent event) {

    }

    @Override
    public void onActionUp(StickerView stickerView, MotionEvent event) {
        stickerView.flipCurrentSticker(StickerView.FLIP_HORIZONTALLY);
    }
}
