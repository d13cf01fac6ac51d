/*
 * Gives GPUImage's colour-matrix filter one fixed matrix.
 */
package com.valrivex.editor.collage.maker.effects;

import android.app.Activity;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageColorMatrixFilter;

/**
 * The "Tropic" look: greens and blues lifted.
 */
public class ActivityFilterOne extends GPUImageColorMatrixFilter {
    /**
     * Intensity 1.0 means the matrix output alone is shown; the last row and column pass alpha
     * through untouched.
     */
    public ActivityFilterOne(Activity activity) {
        super(1.0f, new float[]{
                0.9f, 0f, 0f, 0f,
                0.1f, 1.15f, 0.05f, 0f,
                0f, 0.1f, 1.1f, 0f,
                0f, 0f, 0f, 1f});
    }
}
