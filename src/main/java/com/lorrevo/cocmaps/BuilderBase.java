package com.lorrevo.cocmaps;

/**
 * A builder base as the content server sends it under "BuilderBase"; the fields are named as its
 * keys.
 */
public class BuilderBase {
    private String id;
    private String hall;
    private String title;
    private String image;
    private String view;
    private String download;
    private String like;

    public String getId() {
        return id;
    }

    public String getHall() {
        return hall;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public String getView() {
        return view;
    }

    public String getDownload() {
        return download;
    }

    public String getLike() {
        return like;
    }
}
