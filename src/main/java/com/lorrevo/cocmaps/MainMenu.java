package com.lorrevo.cocmaps;

/**
 * A main menu tile: its id picks the screen, its image is a drawable resource.
 */
public class MainMenu {
    private String id;
    private String title;
    private int image;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getImage() {
        return image;
    }

    public void setImage(int image) {
        this.image = image;
    }
}
