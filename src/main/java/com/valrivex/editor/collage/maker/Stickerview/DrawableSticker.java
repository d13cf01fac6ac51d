/*
 * Wraps one Drawable as a sticker: its size is the drawable's intrinsic size, and drawing applies
 * the sticker's matrix to it.
 */
package com.valrivex.editor.collage.maker.Stickerview;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

/**
 * A sticker that shows a picture at the picture's own size.
 */
public class DrawableSticker extends Sticker {
    private Drawable drawable;

    public DrawableSticker(Drawable drawable) {
        this.drawable = drawable;
    }

    @Override
    public void draw(Canvas canvas) {
        // Saving and restoring around concat keeps this sticker's transform off the canvas for
        // whatever is drawn next.
        canvas.save();
        canvas.concat(matrix);
        drawable.setBounds(0, 0, getWidth(), getHeight());
        drawable.draw(canvas);
        canvas.restore();
    }

    @Override
    public Drawable getDrawable() {
        return drawable;
    }

    @Override
    public int getWidth() {
        return drawable.getIntrinsicWidth();
    }

    @Override
    public int getHeight() {
        return drawable.getIntrinsicHeight();
    }

    @Override
    public void release() {
        super.release();
        // After release the sticker must not be drawn or measured again.
        drawable = null;
    }
}
