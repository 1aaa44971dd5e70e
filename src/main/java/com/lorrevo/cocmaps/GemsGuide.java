package com.lorrevo.cocmaps;

/**
 * A gem achievement: its id names its guide string.
 */
public class GemsGuide {
    private String id;
    private String title;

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
}
