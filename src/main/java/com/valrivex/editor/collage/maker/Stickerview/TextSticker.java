/*
 * Draws a text sticker: a background drawable, and on top of it text held in a StaticLayout, both
 * mapped through the sticker's matrix. The drawable's intrinsic size sets the sticker's width and
 * height and both bounds rectangles. fitText turns the stored text into the layout that draw()
 * paints, so the call order is setText, then the style setters, then fitText, then draw. textPaint
 * is shared by measuring, fitting and the final layout, so every style setter shows up at the next
 * fitText.
 */
package com.valrivex.editor.collage.maker.Stickerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import androidx.core.content.ContextCompat;

import com.valrivex.editor.collage.maker.R;

public class TextSticker extends Sticker {
    /**
     * Built only by fitText(); draw() reads it without a null check, so fitText() must have run at
     * least once first.
     */
    private StaticLayout layout;
    private Drawable drawable;
    /**
     * realBounds places the background and textBounds is the area the text is fitted into; the
     * shown code always sets both to the drawable's full size.
     */
    private Rect realBounds, textBounds;
    private String text;
    private TextPaint textPaint;
    private Context context;
    /**
     * In pixels, converted from 30 sp and 50 sp; with a scaledDensity of 2 they are 60 px and 100
     * px.
     */
    private float minTextSize, maxTextSize;
    private Layout.Alignment alignment;
    /**
     * Passed to every StaticLayout built here, so the measured height and the drawn height use the
     * same line spacing.
     */
    private float spacingMultiplier = 1.0F, spacingAdd = 0.0F;

    public TextSticker(Context context) {
        this(context, null);
    }

    public TextSticker(Context context, Drawable drawable) {
        this.context = context;
        this.drawable = drawable;
        // A null drawable is replaced so that getWidth() and getHeight() still have a size to
        // read. This must happen before the bounds below are computed.
        if (this.drawable == null) {
            this.drawable = ContextCompat.getDrawable(context, R.drawable.transparent_background);
        }
        matrix = new Matrix();
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        realBounds = new Rect(0, 0, getWidth(), getHeight());
        textBounds = new Rect(0, 0, getWidth(), getHeight());
        minTextSize = spToPx(30);
        maxTextSize = spToPx(50);
        alignment = Layout.Alignment.ALIGN_CENTER;
        textPaint.setTextSize(maxTextSize);
    }

    private float spToPx(float sp) {
        // scaledDensity includes the user's font-size setting, so the pixel size follows it; for
        // example 30 sp at 3.0 gives 90 px.
        float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        return sp * scaledDensity;
    }

    public void setText(String text) {
        // Only stores the string; the visible layout stays the same until fitText() runs again.
        this.text = text;
    }

    public void setTextColor(int color) {
        // The shader is cleared because a shader on the paint would be drawn in place of the solid
        // colour.
        textPaint.setShader(null);
        textPaint.setColor(color);
    }

    public void setShadow(int radius, int dx, int dy, int color) {
        textPaint.setShadowLayer(radius, dx, dy, color);
    }

    public void setTypeface(Typeface typeface) {
        textPaint.setTypeface(typeface);
    }

    public void setTextAlign(Layout.Alignment alignment) {
        // Used only by the final layout in fitText(); measuring uses ALIGN_NORMAL, because
        // alignment does not change height.
        this.alignment = alignment;
    }

    @Override
    public void draw(Canvas canvas) {
        // Each of the two blocks saves, applies the matrix and restores, so the translation for
        // the text does not move the background.
        canvas.save();
        canvas.concat(matrix);
        if (drawable != null) {
            drawable.setBounds(realBounds);
            drawable.draw(canvas);
        }
        canvas.restore();

        canvas.save();
        canvas.concat(matrix);
        // When the text area spans the whole drawable, the layout is centred vertically with
        // integer division; for a height of 300 and a layout of 121 the offset is 150 - 60 = 90.
        // Otherwise it is centred within textBounds, offset by its left and top edges.
        if (textBounds.width() == getWidth()) {
            canvas.translate(0, getHeight() / 2 - layout.getHeight() / 2);
        } else {
            canvas.translate(textBounds.left, textBounds.top + textBounds.height() / 2 - layout.getHeight() / 2);
        }
        layout.draw(canvas);
        canvas.restore();
    }

    @Override
    public Drawable getDrawable() {
        return drawable;
    }

    @Override
    public int getHeight() {
        // Both size getters read the drawable, so they need one; release() sets it to null.
        return drawable.getIntrinsicHeight();
    }

    @Override
    public int getWidth() {
        return drawable.getIntrinsicWidth();
    }

    @Override
    public void release() {
        // The parent is released first, then the drawable reference is dropped.
        super.release();
        if (drawable != null) {
            drawable = null;
        }
    }

    public int getAlpha() {
        // Reads the text paint only; the background drawable's alpha is separate.
        return textPaint.getAlpha();
    }

    public String getText() {
        return text;
    }

    public int getTextColor() {
        return textPaint.getColor();
    }


    public int measureTextHeight(CharSequence text, int width, float textSize) {
        // This changes the shared paint's size as a side effect, so fitText() sets the final size
        // again before it builds the layout.
        textPaint.setTextSize(textSize);
        StaticLayout ss = new StaticLayout(text, textPaint, (int) width, Layout.Alignment.ALIGN_NORMAL, spacingMultiplier, spacingAdd, true);
        return ss.getHeight();
    }


    public Typeface getTypeface() {
        return textPaint.getTypeface();
    }


    // Shrinks the text until it fits the bounds; if it still overflows at the minimum size,
    // the last visible line is cut and ends with an ellipsis.
    public void fitText() {
        // With a non-empty text but an empty area or a maximum size of zero, the method returns
        // and the previous layout stays.
        int availableHeight = textBounds.height();
        int availableWidth = textBounds.width();
        CharSequence text = getText();
        if (text == null || text.length() <= 0 || availableHeight <= 0 || availableWidth <= 0 || maxTextSize <= 0) {
            // An empty text gets an empty layout, so that draw() shows nothing and not the old text.
            if (text == null || text.length() <= 0) {
                layout = new StaticLayout("", textPaint, Math.max(availableWidth, 0), alignment, spacingMultiplier, spacingAdd, true);
            }
            return;
        }
        // Starts at the largest size and steps down by 2 px, but never below the minimum; with 100
        // and 60 it tries 100, 98, … 60, so at most 21 measurements.
        float targetTextSize = maxTextSize;
        int textHeight = measureTextHeight(text, availableWidth, targetTextSize);
        while (textHeight > availableHeight && targetTextSize > minTextSize) {
            targetTextSize = Math.max(targetTextSize - 2, minTextSize);
            textHeight = measureTextHeight(text, availableWidth, targetTextSize);
        }
        // This runs only when even the minimum size overflows. It works on a copy of the paint so
        // the shared one is not changed, and measures without padding.
        if (targetTextSize == minTextSize && textHeight > availableHeight) {
            final TextPaint textPaint = new TextPaint(this.textPaint);
            textPaint.setTextSize(targetTextSize);
            final StaticLayout layout = new StaticLayout(text, textPaint, availableWidth, Layout.Alignment.ALIGN_NORMAL, spacingMultiplier, spacingAdd, false);
            if (layout.getLineCount() > 0) {
                // getLineForVertical returns the line that crosses the bottom edge; subtracting
                // one picks the last line that is fully visible, and -1 (only the first line
                // reaches the edge) skips truncation.
                int lastLine = layout.getLineForVertical(availableHeight) - 1;
                if (lastLine >= 0) {
                    int start = layout.getLineStart(lastLine);
                    int end = layout.getLineEnd(lastLine);
                    float lineWidth = layout.getLineWidth(lastLine);
                    float ellipseWidth = textPaint.measureText("\u2026");
                    // Characters are removed from the end of that line one at a time until the
                    // line plus the ellipsis fit in the width.
                    while (availableWidth < lineWidth + ellipseWidth) {
                        lineWidth = textPaint.measureText(text.subSequence(start, --end).toString());
                    }
                    // Replaces the stored text, so getText() now returns the shortened string with
                    // its ellipsis.
                    setText(text.subSequence(0, end) + "\u2026");
                }
            }
        }
        this.textPaint.setTextSize(targetTextSize);
        // Built from this.text, which may be the shortened string, using the chosen size and the
        // alignment set by setTextAlign.
        layout = new StaticLayout(this.text, this.textPaint, textBounds.width(), alignment, spacingMultiplier, spacingAdd, true);
    }

    public void setAlpha(int alpha) {
        // Sets only the text's alpha, on the shared paint; the background is drawn unchanged.
        textPaint.setAlpha(alpha);
    }

    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
        // The bounds take the new drawable's size, but the layout keeps its old width until
        // fitText() runs again.
        realBounds.set(0, 0, getWidth(), getHeight());
        textBounds.set(0, 0, getWidth(), getHeight());
    }
}
