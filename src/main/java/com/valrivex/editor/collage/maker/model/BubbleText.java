/*
 * Holds one int thumb value, fixed at construction.
 */
package com.valrivex.editor.collage.maker.model;

public class BubbleText {
    int thumb;

    public BubbleText(int thumb) {
        this.thumb = thumb;
    }

    public int getThumb() {
        return thumb;
    }
}
