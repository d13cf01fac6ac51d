/*
 * Supplies a constant matrix to GPUImage's colour-matrix filter.
 */
package com.valrivex.editor.collage.maker.effects;

import android.app.Activity;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageColorMatrixFilter;

/**
 * The "Fresh" look: cool and bright.
 */
public class ActivityFilterSeven extends GPUImageColorMatrixFilter {
    /**
     * With intensity 1.0 nothing of the source colour is blended back; the last row and column
     * keep alpha unchanged.
     */
    public ActivityFilterSeven(Activity activity) {
        super(1.0f, new float[]{
                1.0f, 0f, 0.05f, 0f,
                0f, 1.1f, 0.05f, 0f,
                0f, 0.05f, 1.2f, 0f,
                0f, 0f, 0f, 1f});
    }
}
