package com.telrania.selfiecamera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * An image sticker for EditActivity's sticker layer. It shows its bitmap in a bordered box with a
 * delete control at the top left and a resize/rotate handle at the bottom right. One finger drags
 * it, two fingers pinch-scale and turn it, dragging the handle scales and turns it about its
 * centre, and a tap on the delete control removes it. It sits centred in its parent and keeps
 * that gravity, so its centre is the parent's centre plus its translation.
 */
public class StickerImageViewOne extends FrameLayout {

    private final ImageView image, delete, resize;
    private final int control;
    // Size of the bitmap's box in px, kept to the bitmap's aspect ratio.
    private float imageWidth, imageHeight;
    // The last reading of the running gesture: finger position, or spread and angle.
    private float lastX, lastY, lastSpan, lastAngle;
    // Fingers in the last reading; 0 after a finger goes down or up, so the next move starts afresh.
    private int lastCount;

    public StickerImageViewOne(Context context) {
        super(context);
        float density = getResources().getDisplayMetrics().density;
        control = Math.round(24 * density);
        int border = Math.round(2 * density);

        image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.FIT_XY);
        GradientDrawable frame = new GradientDrawable();
        frame.setStroke(border, Color.WHITE);
        image.setBackground(frame);
        image.setPadding(border, border, border, border);
        LayoutParams imageParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        imageParams.setMargins(control / 2, control / 2, control / 2, control / 2);
        addView(image, imageParams);

        delete = addControl(R.drawable.icon_delete, Gravity.TOP | Gravity.START);
        delete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hidden as well as removed: EditActivity re-adds every sticker of its list when
                // a new one comes, and a deleted one must stay out of sight then.
                setVisibility(GONE);
                ((ViewGroup) getParent()).removeView(StickerImageViewOne.this);
            }
        });
        resize = addControl(R.drawable.icon_resize, Gravity.BOTTOM | Gravity.END);
        resize.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                View parent = (View) getParent();
                int[] location = new int[2];
                parent.getLocationOnScreen(location);
                float dx = event.getRawX() - (location[0] + parent.getWidth() / 2f + getTranslationX());
                float dy = event.getRawY() - (location[1] + parent.getHeight() / 2f + getTranslationY());
                int action = event.getActionMasked();
                turnAndScale(action == MotionEvent.ACTION_MOVE && lastCount == 1, (float) Math.hypot(dx, dy), angle(dx, dy));
                lastCount = action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_DOWN ? 1 : 0;
                return true;
            }
        });

        setLayoutParams(new LayoutParams(control, control, Gravity.CENTER));
    }

    private ImageView addControl(int drawable, int gravity) {
        ImageView view = new ImageView(getContext());
        view.setImageResource(drawable);
        addView(view, new LayoutParams(control, control, gravity));
        return view;
    }

    /** Shows the bitmap with its longer side 150dp. */
    public void setImageBitmap(Bitmap bitmap) {
        image.setImageBitmap(bitmap);
        float side = 150 * getResources().getDisplayMetrics().density;
        float factor = side / Math.max(bitmap.getWidth(), bitmap.getHeight());
        imageWidth = bitmap.getWidth() * factor;
        imageHeight = bitmap.getHeight() * factor;
        applySize();
    }

    /** Hides the border and the controls, leaving the image alone. */
    public void disable() {
        image.setBackground(null);
        delete.setVisibility(GONE);
        resize.setVisibility(GONE);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        boolean move = action == MotionEvent.ACTION_MOVE;
        if (event.getPointerCount() >= 2) {
            // Spread and angle do not depend on where the sticker is, so local coordinates do.
            float dx = event.getX(1) - event.getX(0), dy = event.getY(1) - event.getY(0);
            turnAndScale(move && lastCount == 2, (float) Math.hypot(dx, dy), angle(dx, dy) + getRotation());
            lastCount = move ? 2 : 0;
        } else {
            // Screen coordinates, which do not move with the sticker.
            if (move && lastCount == 1) {
                setTranslationX(getTranslationX() + event.getRawX() - lastX);
                setTranslationY(getTranslationY() + event.getRawY() - lastY);
            }
            lastX = event.getRawX();
            lastY = event.getRawY();
            lastCount = move || action == MotionEvent.ACTION_DOWN ? 1 : 0;
        }
        return true;
    }

    /** Applies the change since the last reading when apply is set, then keeps this reading. */
    private void turnAndScale(boolean apply, float span, float angle) {
        if (apply && lastSpan > 0) {
            float factor = span / lastSpan;
            if (Math.min(imageWidth, imageHeight) * factor >= control) {
                imageWidth *= factor;
                imageHeight *= factor;
                applySize();
            }
            setRotation(getRotation() + angle - lastAngle);
        }
        lastSpan = span;
        lastAngle = angle;
    }

    private static float angle(float dx, float dy) {
        return (float) Math.toDegrees(Math.atan2(dy, dx));
    }

    private void applySize() {
        ViewGroup.LayoutParams params = getLayoutParams();
        params.width = Math.round(imageWidth) + control;
        params.height = Math.round(imageHeight) + control;
        setLayoutParams(params);
    }
}
