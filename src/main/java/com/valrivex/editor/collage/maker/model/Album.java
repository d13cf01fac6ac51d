/*
 * Plain mutable holder for an album's name, cover and count, all kept as strings with no checks,
 * so null or non-numeric values pass through unchanged.
 */
package com.valrivex.editor.collage.maker.model;

public class Album {

    String albumCount;
    String albumCover;
    String albumName;

    /**
     * Arguments run name, cover, count, which is not the order the fields are declared in.
     */
    public Album(String albumName, String cover, String albumCount) {
        this.albumName = albumName;
        this.albumCover = cover;
        this.albumCount = albumCount;
    }

    public String getAlbumCount() {
        return albumCount;
    }

    public String getAlbumCover() {
        return albumCover;
    }

    public String getAlbumName() {
        return albumName;
    }

    public void setAlbumCount(String albumCount) {
        this.albumCount = albumCount;
    }

    public void setAlbumCover(String albumCover) {
        this.albumCover = albumCover;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }
}
