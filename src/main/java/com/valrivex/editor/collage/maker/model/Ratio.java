/*
 * Pairs an int image with a title string, both fixed at construction.
 */
package com.valrivex.editor.collage.maker.model;

public class Ratio {
    int image;
    String title;

    public Ratio(int image, String title) {
        this.image = image;
        this.title = title;
    }

    public int getImage() {
        return image;
    }

    public String getTitle() {
        return title;
    }
}
