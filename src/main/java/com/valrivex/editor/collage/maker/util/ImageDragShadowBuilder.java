package com.valrivex.editor.collage.maker.util;

import android.graphics.Canvas;
import android.graphics.Point;
import android.view.View;

/**
 * The shadow of a dragged collage photo: the photo at half its size, under the finger.
 */
public class ImageDragShadowBuilder extends View.DragShadowBuilder {
    public ImageDragShadowBuilder(View view) {
        super(view);
    }

    @Override
    public void onProvideShadowMetrics(Point size, Point touch) {
        View view = getView();
        size.set(Math.max(1, view.getWidth() / 2), Math.max(1, view.getHeight() / 2));
        touch.set(size.x / 2, size.y / 2);
    }

    @Override
    public void onDrawShadow(Canvas canvas) {
        canvas.scale(0.5f, 0.5f);
        getView().draw(canvas);
    }
}
