package com.valrivex.editor.collage.maker.api;

import c.c.d.x.a_2;
import c.c.d.x.c_2;

/**
 * Holder for one item of the getFrameWithShape response; its fields are only read.
 */
public class ShapeImage {

    @a_2
    @c_2("image_name")
    private String imageName;

    public String getImageName() {
        return imageName;
    }

    @a_2
    @c_2("image_url")
    private String imageUrl;

    public String getImageUrl() {
        return imageUrl;
    }
}
