/*
 * Passes a constant colour matrix to GPUImage's colour-matrix filter.
 */
package com.valrivex.editor.collage.maker.effects;

import android.app.Activity;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageColorMatrixFilter;

/**
 * The "B&W" look: grey by luminance.
 */
public class ActivityFilterFour extends GPUImageColorMatrixFilter {
    /**
     * At intensity 1.0 the source colour is not mixed back in, and the final row and column keep
     * alpha as it was.
     */
    public ActivityFilterFour(Activity activity) {
        super(1.0f, new float[]{
                0.299f, 0.299f, 0.299f, 0f,
                0.587f, 0.587f, 0.587f, 0f,
                0.114f, 0.114f, 0.114f, 0f,
                0f, 0f, 0f, 1f});
    }
}
