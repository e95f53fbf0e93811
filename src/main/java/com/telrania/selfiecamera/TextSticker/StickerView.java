package com.telrania.selfiecamera.TextSticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds and draws stickers, later ones on top. A touch on a sticker makes it the current one and
 * drags it; a second finger pinches it to scale and rotate. The current sticker shows the icons at
 * its corners, and a touch on an icon goes to the icon's event. A touch elsewhere clears the
 * current sticker and is left to the views below. Locked, it draws no icons and takes no touches.
 */
public class StickerView extends FrameLayout {

    public static final int FLIP_HORIZONTALLY = 1;
    public static final int FLIP_VERTICALLY = 2;

    private static final int MODE_NONE = 0;
    private static final int MODE_DRAG = 1;
    private static final int MODE_ZOOM_WITH_TWO_FINGER = 2;
    private static final int MODE_ICON = 3;

    private final List<Sticker> stickers = new ArrayList<>();
    private final List<BitmapStickerIcon> icons = new ArrayList<>();
    private final int touchSlop;
    private boolean locked;
    private boolean constrained;
    private Sticker currentSticker;
    private BitmapStickerIcon currentIcon;
    private OnStickerOperationListener onStickerOperationListener;

    // The gesture in progress: what the touch does, and the state when it started.
    private int currentMode = MODE_NONE;
    private final Matrix downMatrix = new Matrix();
    private final PointF midPoint = new PointF();
    private float downX, downY, oldDistance, oldRotation;

    // The last click, to tell a double tap.
    private Sticker lastClickedSticker;
    private long lastClickTime;

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public interface OnStickerOperationListener {
        void onStickerAdded(@NonNull Sticker sticker);

        void onStickerClicked(@NonNull Sticker sticker);

        void onStickerDeleted(@NonNull Sticker sticker);

        void onStickerDragFinished(@NonNull Sticker sticker);

        void onStickerTouchedDown(@NonNull Sticker sticker);

        void onStickerZoomFinished(@NonNull Sticker sticker);

        void onStickerNotClicked();

        void onStickerFlipped(@NonNull Sticker sticker);

        void onStickerDoubleTapped(@NonNull Sticker sticker);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Sticker sticker : stickers) {
            sticker.draw(canvas);
        }
        if (!locked && currentSticker != null) {
            float[] corners = currentSticker.getMappedCorners();
            for (BitmapStickerIcon icon : icons) {
                icon.draw(canvas, corners[icon.getPosition() * 2], corners[icon.getPosition() * 2 + 1]);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (locked) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return onTouchDown(event);
            case MotionEvent.ACTION_POINTER_DOWN:
                if (currentMode == MODE_DRAG && event.getPointerCount() == 2) {
                    oldDistance = distance(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
                    oldRotation = rotation(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
                    midPoint.set((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
                    downMatrix.set(currentSticker.getMatrix());
                    currentMode = MODE_ZOOM_WITH_TWO_FINGER;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (currentMode == MODE_DRAG) {
                    currentSticker.getMatrix().set(downMatrix);
                    currentSticker.getMatrix().postTranslate(event.getX() - downX, event.getY() - downY);
                    if (constrained) {
                        constrain(currentSticker);
                    }
                    invalidate();
                } else if (currentMode == MODE_ZOOM_WITH_TWO_FINGER && event.getPointerCount() >= 2) {
                    zoomAndRotate(distance(event.getX(0), event.getY(0), event.getX(1), event.getY(1)),
                            rotation(event.getX(0), event.getY(0), event.getX(1), event.getY(1)));
                } else if (currentMode == MODE_ICON && currentIcon.getIconEvent() != null) {
                    currentIcon.getIconEvent().onActionMove(this, event);
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                if (currentMode == MODE_ZOOM_WITH_TWO_FINGER && onStickerOperationListener != null) {
                    onStickerOperationListener.onStickerZoomFinished(currentSticker);
                }
                currentMode = MODE_NONE;
                break;
            case MotionEvent.ACTION_UP:
                onTouchUp(event);
                break;
            case MotionEvent.ACTION_CANCEL:
                currentMode = MODE_NONE;
                break;
        }
        return true;
    }

    /**
     * An icon of the current sticker takes the touch first, then the topmost sticker under it.
     * Returns false when neither is hit, so the touch goes on to the views below.
     */
    private boolean onTouchDown(MotionEvent event) {
        downX = event.getX();
        downY = event.getY();
        currentIcon = findIcon(downX, downY);
        if (currentIcon != null) {
            currentMode = MODE_ICON;
            downMatrix.set(currentSticker.getMatrix());
            PointF center = currentSticker.getMappedCenter();
            midPoint.set(center.x, center.y);
            oldDistance = distance(center.x, center.y, downX, downY);
            oldRotation = rotation(center.x, center.y, downX, downY);
            if (currentIcon.getIconEvent() != null) {
                currentIcon.getIconEvent().onActionDown(this, event);
            }
            return true;
        }
        currentSticker = findSticker(downX, downY);
        invalidate();
        if (currentSticker == null) {
            currentMode = MODE_NONE;
            if (onStickerOperationListener != null) {
                onStickerOperationListener.onStickerNotClicked();
            }
            return false;
        }
        currentMode = MODE_DRAG;
        downMatrix.set(currentSticker.getMatrix());
        if (onStickerOperationListener != null) {
            onStickerOperationListener.onStickerTouchedDown(currentSticker);
        }
        return true;
    }

    /**
     * A drag that stayed within the touch slop is a click, and a second click on the same sticker
     * within the double tap timeout of the first is a double tap.
     */
    private void onTouchUp(MotionEvent event) {
        if (currentMode == MODE_ICON && currentIcon.getIconEvent() != null) {
            currentIcon.getIconEvent().onActionUp(this, event);
        } else if (currentMode == MODE_DRAG && onStickerOperationListener != null) {
            if (Math.abs(event.getX() - downX) > touchSlop || Math.abs(event.getY() - downY) > touchSlop) {
                onStickerOperationListener.onStickerDragFinished(currentSticker);
            } else {
                onStickerOperationListener.onStickerClicked(currentSticker);
                if (currentSticker == lastClickedSticker
                        && event.getDownTime() - lastClickTime <= ViewConfiguration.getDoubleTapTimeout()) {
                    lastClickedSticker = null;
                    onStickerOperationListener.onStickerDoubleTapped(currentSticker);
                } else {
                    lastClickedSticker = currentSticker;
                    lastClickTime = event.getEventTime();
                }
            }
        }
        currentMode = MODE_NONE;
        invalidate();
    }

    private BitmapStickerIcon findIcon(float x, float y) {
        if (currentSticker == null) {
            return null;
        }
        float[] corners = currentSticker.getMappedCorners();
        for (BitmapStickerIcon icon : icons) {
            if (icon.contains(corners[icon.getPosition() * 2], corners[icon.getPosition() * 2 + 1], x, y)) {
                return icon;
            }
        }
        return null;
    }

    private Sticker findSticker(float x, float y) {
        for (int i = stickers.size() - 1; i >= 0; i--) {
            if (stickers.get(i).contains(x, y)) {
                return stickers.get(i);
            }
        }
        return null;
    }

    /** Moves the sticker back inside the view, or, on an axis where it is larger, its centre. */
    private void constrain(Sticker sticker) {
        RectF bounds = sticker.getMappedBounds();
        sticker.getMatrix().postTranslate(shiftInside(bounds.left, bounds.right, getWidth()),
                shiftInside(bounds.top, bounds.bottom, getHeight()));
    }

    private static float shiftInside(float start, float end, float size) {
        if (end - start > size) {
            float center = (start + end) / 2;
            return Math.min(Math.max(center, 0), size) - center;
        }
        if (start < 0) {
            return -start;
        }
        return end > size ? size - end : 0;
    }

    /** Scales and rotates the current sticker about its centre, following the touch as the zoom icon's event moves it. */
    public void zoomAndRotateCurrentSticker(MotionEvent event) {
        zoomAndRotate(distance(midPoint.x, midPoint.y, event.getX(), event.getY()),
                rotation(midPoint.x, midPoint.y, event.getX(), event.getY()));
    }

    /** Applies the change from oldDistance and oldRotation to the given ones, about midPoint. */
    private void zoomAndRotate(float newDistance, float newRotation) {
        if (currentSticker == null || oldDistance == 0) {
            return;
        }
        float scale = newDistance / oldDistance;
        Matrix matrix = currentSticker.getMatrix();
        matrix.set(downMatrix);
        matrix.postScale(scale, scale, midPoint.x, midPoint.y);
        matrix.postRotate(newRotation - oldRotation, midPoint.x, midPoint.y);
        invalidate();
    }

    private static float distance(float x1, float y1, float x2, float y2) {
        return (float) Math.hypot(x2 - x1, y2 - y1);
    }

    /** The angle in degrees of the line from (x1, y1) to (x2, y2). */
    private static float rotation(float x1, float y1, float x2, float y2) {
        return (float) Math.toDegrees(Math.atan2(y2 - y1, x2 - x1));
    }

    /** Mirrors the current sticker; direction is FLIP_HORIZONTALLY or FLIP_VERTICALLY. */
    public void flipCurrentSticker(int direction) {
        if (currentSticker == null) {
            return;
        }
        if (direction == FLIP_HORIZONTALLY) {
            currentSticker.setFlippedHorizontally(!currentSticker.isFlippedHorizontally());
        } else if (direction == FLIP_VERTICALLY) {
            currentSticker.setFlippedVertically(!currentSticker.isFlippedVertically());
        }
        invalidate();
        if (onStickerOperationListener != null) {
            onStickerOperationListener.onStickerFlipped(currentSticker);
        }
    }

    /** Adds the sticker centred on the view and makes it the current one. */
    public void addSticker(@NonNull Sticker sticker) {
        sticker.getMatrix().setTranslate((getWidth() - sticker.getWidth()) / 2f, (getHeight() - sticker.getHeight()) / 2f);
        stickers.add(sticker);
        currentSticker = sticker;
        invalidate();
        if (onStickerOperationListener != null) {
            onStickerOperationListener.onStickerAdded(sticker);
        }
    }

    public void removeCurrentSticker() {
        Sticker removed = currentSticker;
        if (removed == null) {
            return;
        }
        stickers.remove(removed);
        currentSticker = null;
        invalidate();
        if (onStickerOperationListener != null) {
            onStickerOperationListener.onStickerDeleted(removed);
        }
    }

    public Sticker getCurrentSticker() {
        return currentSticker;
    }

    public void setIcons(@NonNull List<BitmapStickerIcon> icons) {
        this.icons.clear();
        this.icons.addAll(icons);
        invalidate();
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
        invalidate();
    }

    public void setConstrained(boolean constrained) {
        this.constrained = constrained;
    }

    public OnStickerOperationListener getOnStickerOperationListener() {
        return onStickerOperationListener;
    }

    public void setOnStickerOperationListener(OnStickerOperationListener onStickerOperationListener) {
        this.onStickerOperationListener = onStickerOperationListener;
    }
}
