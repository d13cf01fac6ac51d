/*
 * Passes one fixed colour matrix to GPUImage's colour-matrix filter.
 */
package com.valrivex.editor.collage.maker.effects;

import android.app.Activity;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageColorMatrixFilter;

/**
 * The "Nashville" look: pink highlights, soft blues.
 */
public class ActivityFilterThree extends GPUImageColorMatrixFilter {
    /**
     * At intensity 1.0 only the matrix result is shown; the final row and column keep alpha
     * unchanged and out of the colours.
     */
    public ActivityFilterThree(Activity activity) {
        super(1.0f, new float[]{
                1.1f, 0.05f, 0.05f, 0f,
                0f, 0.95f, 0f, 0f,
                0.05f, 0.05f, 0.9f, 0f,
                0f, 0f, 0f, 1f});
    }
}
