/*
 * Mutable record of an integer ID, an integer banner, a name and a description, read and written
 * through plain getters and setters.
 */
package com.valrivex.editor.collage.maker.model;

public class NameID {

    String description;
    int ID;
    int banner;
    String name;

    /**
     * Description is not a constructor argument, so it stays null until setDescription is called.
     */
    public NameID(int id,int banner, String name) {
        ID = id;
        this.banner = banner;
        this.name = name;
    }

    public int getBanner() {
        return banner;
    }

    public String getDescription() {
        return description;
    }

    public int getID() {
        return ID;
    }

    public String getName() {
        return name;
    }


    public void setBanner(int banner) {
        this.banner = banner;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public void setName(String name) {
        this.name = name;
    }
}
