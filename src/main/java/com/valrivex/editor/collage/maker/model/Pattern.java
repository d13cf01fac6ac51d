/*
 * Holds a title, an integer image value and a downloaded flag for one pattern entry.
 */
package com.valrivex.editor.collage.maker.model;

public class Pattern {
    int image;
    boolean isDownloaded;
    String title;

    public Pattern(String title, int image, boolean isDownloaded) {
        this.title = title;
        this.image = image;
        this.isDownloaded = isDownloaded;
    }

    public int getImage() {
        return this.image;
    }

    public String getTitle() {
        return this.title;
    }

    /**
     * There is no matching setter, so this flag keeps the value passed to the constructor for the
     * object's whole life.
     */
    public boolean isDownloaded() {
        return this.isDownloaded;
    }

    public void setImage(int image) {
        this.image = image;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
