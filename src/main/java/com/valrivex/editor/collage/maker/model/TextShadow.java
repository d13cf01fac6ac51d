/*
 * Mutable set of three integers, radius, left and right, kept without range checks, so negative or
 * zero values are stored as given.
 */
package com.valrivex.editor.collage.maker.model;

public class TextShadow {

    int left, right, radius;

    /**
     * Radius is the first argument, ahead of left and right.
     */
    public TextShadow(int radius, int left, int right) {
        this.radius = radius;
        this.left = left;
        this.right = right;
    }

    public int getLeft() {
        return left;
    }

    public int getRadius() {
        return radius;
    }

    public int getRight() {
        return right;
    }

    public void setLeft(int left) {
        this.left = left;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public void setRight(int right) {
        this.right = right;
    }
}
