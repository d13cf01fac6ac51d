/*
 * Clips every draw of the image to a rounded rectangle the size of the view.
 */
package com.valrivex.editor.collage.maker.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An ImageView with rounded corners.
 */
public class RoundCornersImageView extends AppCompatImageView {
    private final Path path = new Path();

    public RoundCornersImageView(Context context) {
        super(context);
    }

    public RoundCornersImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Recomputed on each draw: 8 dp is 20 px at density 2.5.
        float radius = 8 * getResources().getDisplayMetrics().density;
        path.reset();
        path.addRoundRect(0, 0, getWidth(), getHeight(), radius, radius, Path.Direction.CW);
        // The clip is set before super.onDraw, so it shapes the image drawn next.
        canvas.clipPath(path);
        super.onDraw(canvas);
    }
}
