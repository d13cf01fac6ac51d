package com.valrivex.editor.collage.maker.model;

public class Collage {
    int thumb, layout, code, type;

    /**
     * type 1 keeps each cell in a LinearLayout, type 2 in a RelativeLayout (rel1..relN).
     */
    public Collage(int thumb, int layout, int code, int type) {
        this.thumb = thumb;
        this.layout = layout;
        this.code = code;
        this.type = type;
    }

    public int getThumb() {
        return thumb;
    }

    public int getLayout() {
        return layout;
    }

    public int getType() {
        return type;
    }
}
