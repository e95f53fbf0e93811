package com.telrania.selfiecamera.TextSticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

/**
 * Text on a background drawable. The sticker takes the drawable's size (or a default size when it
 * has none). Each line of the text is laid out whole and the block is drawn centred on the
 * sticker; resizeText shrinks the text until the block fits. Every setter shows on the next draw.
 */
public class TextSticker extends Sticker {

    private static final int DEFAULT_WIDTH_DP = 200;
    private static final int DEFAULT_HEIGHT_DP = 80;
    private static final int MAX_TEXT_SIZE_SP = 32;
    private static final int MIN_TEXT_SIZE_SP = 6;

    private final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final Rect bounds = new Rect();
    private final float minTextSize;
    private float maxTextSize;
    private Drawable drawable;
    private String text = "";
    private Layout.Alignment alignment = Layout.Alignment.ALIGN_CENTER;
    private int textColor = Color.BLACK;
    private int alpha = 255;

    public TextSticker(@NonNull Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        bounds.set(0, 0, Math.round(DEFAULT_WIDTH_DP * density), Math.round(DEFAULT_HEIGHT_DP * density));
        maxTextSize = MAX_TEXT_SIZE_SP * scaledDensity;
        minTextSize = MIN_TEXT_SIZE_SP * scaledDensity;
        textPaint.setTextSize(maxTextSize);
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        canvas.save();
        applyTransform(canvas);
        if (drawable != null) {
            drawable.setBounds(bounds);
            drawable.draw(canvas);
        }
        // The opacity scales the colour's own alpha.
        textPaint.setColor(textColor);
        textPaint.setAlpha(Color.alpha(textColor) * alpha / 255);
        StaticLayout layout = makeLayout();
        canvas.translate((bounds.width() - layout.getWidth()) / 2f, (bounds.height() - layout.getHeight()) / 2f);
        layout.draw(canvas);
        canvas.restore();
    }

    /** Lays the text out no narrower than the sticker and wide enough for its longest line. */
    private StaticLayout makeLayout() {
        int width = Math.max(bounds.width(), (int) Math.ceil(Layout.getDesiredWidth(text, textPaint)));
        return new StaticLayout(text, textPaint, width, alignment, 1f, 0f, false);
    }

    /** Sets the text size to the largest size up to the maximum at which the text fits the sticker, but not below the minimum. */
    public void resizeText() {
        float size = maxTextSize;
        textPaint.setTextSize(size);
        StaticLayout layout = makeLayout();
        while (size > minTextSize && (layout.getWidth() > bounds.width() || layout.getHeight() > bounds.height())) {
            size = Math.max(minTextSize, size - 1);
            textPaint.setTextSize(size);
            layout = makeLayout();
        }
    }

    @Override
    public int getWidth() {
        return bounds.width();
    }

    @Override
    public int getHeight() {
        return bounds.height();
    }

    @Override
    public Drawable getDrawable() {
        return drawable;
    }

    @Override
    public void setDrawable(@NonNull Drawable drawable) {
        this.drawable = drawable;
        if (drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            bounds.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
    }

    public String getText() {
        return text;
    }

    public void setText(@NonNull String text) {
        this.text = text;
    }

    public void setTextColor(int color) {
        textColor = color;
    }

    public void setTextAlign(@NonNull Layout.Alignment alignment) {
        this.alignment = alignment;
    }

    /** Sets the text size in pixels. It is also the size that resizeText starts from. */
    public void setTextsize(float size) {
        maxTextSize = size;
        textPaint.setTextSize(size);
    }

    /** A shadow of the given blur radius in pixels, offset down and right by half of it; 0 removes it. */
    public void setShadow(int radius) {
        textPaint.setShadowLayer(radius, radius / 2f, radius / 2f, Color.DKGRAY);
    }

    /** The text's opacity, 0 (invisible) to 255 (as its colour). */
    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    public void setBold(boolean bold) {
        textPaint.setFakeBoldText(bold);
    }

    /** Slants the text by the given horizontal skew; negative values lean it right like italics, 0 sets it upright. */
    public void setStyle(float skewX) {
        textPaint.setTextSkewX(skewX);
    }

    public void setUnderline(boolean underline) {
        textPaint.setUnderlineText(underline);
    }

    public void setTypeface(Typeface typeface) {
        textPaint.setTypeface(typeface);
    }
}
