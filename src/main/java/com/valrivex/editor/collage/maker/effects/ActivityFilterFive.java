/*
 * Hands one fixed colour matrix to GPUImage's colour-matrix filter.
 */
package com.valrivex.editor.collage.maker.effects;

import android.app.Activity;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageColorMatrixFilter;

/**
 * The "Lomo" look: strong contrast and colour.
 */
public class ActivityFilterFive extends GPUImageColorMatrixFilter {
    /**
     * Intensity 1.0 shows the matrix result unblended with the source, and the last row and column
     * leave alpha unchanged.
     */
    public ActivityFilterFive(Activity activity) {
        super(1.0f, new float[]{
                1.3f, -0.1f, -0.1f, 0f,
                -0.1f, 1.3f, -0.1f, 0f,
                -0.1f, -0.1f, 1.3f, 0f,
                0f, 0f, 0f, 1f});
    }
}
