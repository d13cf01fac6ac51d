/*
 * Gives GPUImage's colour-matrix filter a single fixed matrix.
 */
package com.valrivex.editor.collage.maker.effects;

import android.app.Activity;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageColorMatrixFilter;

/**
 * The "Valencia" look: warm and slightly faded.
 */
public class ActivityFilterTwo extends GPUImageColorMatrixFilter {
    /**
     * Intensity 1.0 shows the matrix output without the source mixed in, and the last row and
     * column pass alpha through.
     */
    public ActivityFilterTwo(Activity activity) {
        super(1.0f, new float[]{
                1.1f, 0.05f, 0f, 0f,
                0.05f, 1.0f, 0f, 0f,
                0f, 0f, 0.85f, 0f,
                0f, 0f, 0f, 1f});
    }
}
