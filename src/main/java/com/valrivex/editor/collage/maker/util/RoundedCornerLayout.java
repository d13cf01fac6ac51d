/*
 * Clips its children to a rounded rectangle. The radius is given in dp and stored in pixels, and
 * dispatchDraw rebuilds the path at the current size on every draw.
 */
package com.valrivex.editor.collage.maker.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A collage cell: a FrameLayout that clips its children to a rounded rectangle.
 */
public class RoundedCornerLayout extends FrameLayout {
    private final Path path = new Path();
    /**
     * Stored in pixels; it stays 0 until setCornerRadius is called, which gives square corners.
     */
    private float cornerRadius;

    public RoundedCornerLayout(Context context) {
        super(context);
    }

    public RoundedCornerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The radius in dp. */
    public void setCornerRadius(int radius) {
        // Converts dp to pixels once, so 10 dp is 30 px at density 3.
        cornerRadius = radius * getResources().getDisplayMetrics().density;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        path.reset();
        path.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), cornerRadius, cornerRadius, Path.Direction.CW);
        // save and restore confine the clip to the children, so drawing done after dispatchDraw on
        // this canvas is not clipped.
        canvas.save();
        canvas.clipPath(path);
        super.dispatchDraw(canvas);
        canvas.restore();
    }
}
