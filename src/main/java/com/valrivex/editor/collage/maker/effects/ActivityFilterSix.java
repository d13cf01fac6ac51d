/*
 * Hands GPUImage's colour-matrix filter one constant matrix.
 */
package com.valrivex.editor.collage.maker.effects;

import android.app.Activity;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageColorMatrixFilter;

/**
 * The "Autumn" look: orange tones.
 */
public class ActivityFilterSix extends GPUImageColorMatrixFilter {
    /**
     * Intensity 1.0 applies the matrix fully, with no blend, and the last row and column leave
     * alpha as it was.
     */
    public ActivityFilterSix(Activity activity) {
        super(1.0f, new float[]{
                1.2f, 0.1f, 0f, 0f,
                0.1f, 0.95f, 0f, 0f,
                0f, 0f, 0.7f, 0f,
                0f, 0f, 0f, 1f});
    }
}
