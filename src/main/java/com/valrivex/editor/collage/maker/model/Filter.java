/*
 * Mutable pair of an integer filter ID and a display name, set through the constructor and changed
 * through setters without validation.
 */
package com.valrivex.editor.collage.maker.model;

public class Filter {
    String filterName;
    int imgFilterID;

    /**
     * The ID comes first, before the name.
     */
    public Filter(int ImgFilterID, String filterName) {
        this.imgFilterID = ImgFilterID;
        this.filterName = filterName;
    }

    public String getFilterName() {
        return this.filterName;
    }

    public int getImgFilterID() {
        return this.imgFilterID;
    }

    public void setFilterName(String filterName) {
        this.filterName = filterName;
    }

    public void setImgFilterID(int imgFilterID) {
        this.imgFilterID = imgFilterID;
    }
}
