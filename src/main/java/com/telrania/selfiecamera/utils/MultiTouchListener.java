package com.telrania.selfiecamera.utils;

import android.view.MotionEvent;
import android.view.View;

/**
 * Moves the view it is set on with one finger, and with two fingers also scales it by their
 * spread and rotates it by their turn, through the view's translation, scale and rotation
 * properties. Touches are read in the parent's frame, which does not move with the view.
 */
public class MultiTouchListener implements View.OnTouchListener {

    private float lastX, lastY, lastSpan, lastAngle;
    // Fingers in the last reading; 0 after a second finger goes down or a finger goes up, so the
    // next move starts afresh. The first finger's down is a reading: the drag starts from there.
    private int lastCount;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        MotionEvent e = MotionEvent.obtain(event);
        e.transform(view.getMatrix());
        int count = Math.min(e.getPointerCount(), 2);
        float x = e.getX(0), y = e.getY(0), span = 0, angle = 0;
        if (count == 2) {
            float dx = e.getX(1) - x, dy = e.getY(1) - y;
            x += dx / 2;
            y += dy / 2;
            span = (float) Math.hypot(dx, dy);
            angle = (float) Math.toDegrees(Math.atan2(dy, dx));
        }
        e.recycle();
        int action = event.getActionMasked();
        boolean move = action == MotionEvent.ACTION_MOVE;
        if (move && count == lastCount) {
            view.setTranslationX(view.getTranslationX() + x - lastX);
            view.setTranslationY(view.getTranslationY() + y - lastY);
            if (count == 2 && lastSpan > 0) {
                float scale = view.getScaleX() * span / lastSpan;
                view.setScaleX(scale);
                view.setScaleY(scale);
                view.setRotation(view.getRotation() + angle - lastAngle);
            }
        }
        lastX = x;
        lastY = y;
        lastSpan = span;
        lastAngle = angle;
        lastCount = move || action == MotionEvent.ACTION_DOWN ? count : 0;
        return true;
    }
}
