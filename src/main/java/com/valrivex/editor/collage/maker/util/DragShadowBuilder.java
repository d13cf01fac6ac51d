package com.valrivex.editor.collage.maker.util;

import android.view.View;

/**
 * The shadow of a dragged PIP photo: the view as it is drawn.
 */
public class DragShadowBuilder extends View.DragShadowBuilder {
    public DragShadowBuilder(View view) {
        super(view);
    }
}
