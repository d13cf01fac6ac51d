/*
 * One crop choice: an image resource and title shown in CropImageActivity's list, plus the x and y
 * that CropImageActivity.crop cuts to.
 */
package com.valrivex.editor.collage.maker.model;

public class Crop {
    int image;
    String title;
    int x, y;

    /**
     * x:y is the crop's aspect ratio.
     */
    public Crop(int image, String title, int x, int y) {
        this.image = image;
        this.title = title;
        this.x = x;
        this.y = y;
    }

    public int getImage() {
        return image;
    }

    public String getTitle() {
        return title;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }
}
