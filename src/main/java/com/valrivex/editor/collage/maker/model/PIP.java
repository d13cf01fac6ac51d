/*
 * Mutable record of one entry with an integer id, image count and type, three strings and a
 * downloaded flag, filled either all at once through the full constructor or field by field after
 * the empty one.
 */
package com.valrivex.editor.collage.maker.model;

public class PIP {
    int id, noOfImg;
    int type;
    String layout, thumb, image;
    boolean downloaded;

    /**
     * Leaves every int at 0, every string null and downloaded false until setters run.
     */
    public PIP() {
    }

    public PIP(int id, int noOfImg, int type, String layout, String thumb, String image, boolean downloaded) {
        this.id = id;
        this.noOfImg = noOfImg;
        this.type = type;
        this.layout = layout;
        this.thumb = thumb;
        this.image = image;
        this.downloaded = downloaded;
    }

    public int getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getLayout() {
        return layout;
    }

    public int getNoOfImg() {
        return noOfImg;
    }

    public String getThumb() {
        return thumb;
    }

    public int getType() {
        return type;
    }

    public boolean isDownloaded() {
        return downloaded;
    }

    public void setDownloaded(boolean isDownloaded) {
        downloaded = isDownloaded;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setLayout(String layout) {
        this.layout = layout;
    }

    public void setNoOfImg(int noOfImg) {
        this.noOfImg = noOfImg;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Puts all seven fields on one line, with the three strings in single quotes; the thumb value
     * is labelled "Thumb" with a capital T, so anything that matches this text must use that
     * spelling.
     */
    public String toString() {
        return "PIP{id=" + this.id + ", noOfImg=" + this.noOfImg + ", type=" + this.type + ", layout='" + this.layout + '\'' + ", Thumb='" + this.thumb + '\'' + ", image='" + this.image + '\'' + ", downloaded=" + this.downloaded + '}';
    }
}
