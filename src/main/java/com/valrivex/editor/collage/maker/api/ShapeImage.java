/*
 * Holds one entry of the frame-with-shape reply: an image name and its URL. Gson fills the private
 * fields from the JSON keys image_name and image_url, and only getters are provided.
 */
package com.valrivex.editor.collage.maker.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ShapeImage {

    @Expose
    @SerializedName("image_name")
    private String imageName;

    public String getImageName() {
        return imageName;
    }

    @Expose
    @SerializedName("image_url")
    private String imageUrl;

    public String getImageUrl() {
        return imageUrl;
    }
}
