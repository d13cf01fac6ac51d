package com.valrivex.editor.collage.maker.util;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.widget.ImageView;

/**
 * Photo adjustments applied as an ImageView's colour filter; each call replaces the last one.
 */
public class ImageAdjustUtils {
    /** Adds value (-255..255) to each colour channel. */
    public static void setBrightness(ImageView imageView, float value) {
        apply(imageView, new ColorMatrix(new float[]{
                1, 0, 0, 0, value,
                0, 1, 0, 0, value,
                0, 0, 1, 0, value,
                0, 0, 0, 1, 0}));
    }

    /** 0 leaves the photo as it is; each step of 1 raises the contrast by 1 %. */
    public static void setContrast(ImageView imageView, int value) {
        float scale = 1 + value / 100f;
        float translate = 128 * (1 - scale);
        apply(imageView, new ColorMatrix(new float[]{
                scale, 0, 0, 0, translate,
                0, scale, 0, 0, translate,
                0, 0, scale, 0, translate,
                0, 0, 0, 1, 0}));
    }

    /** 100 leaves the photo as it is, 0 is grey, 200 doubles the saturation. */
    public static void setSaturation(ImageView imageView, float value) {
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(value / 100f);
        apply(imageView, matrix);
    }

    /** Shifts red up and blue down by value. */
    public static void setWarmth(ImageView imageView, float value) {
        apply(imageView, new ColorMatrix(new float[]{
                1, 0, 0, 0, value,
                0, 1, 0, 0, 0,
                0, 0, 1, 0, -value,
                0, 0, 0, 1, 0}));
    }

    private static void apply(ImageView imageView, ColorMatrix matrix) {
        imageView.setColorFilter(new ColorMatrixColorFilter(matrix));
    }
}
