package com.lorrevo.cocmaps;

/**
 * A town hall map as the content server sends it under "Layout"; the fields are named as its keys.
 */
public class BaseMap {
    private String id;
    private String hall;
    private String type;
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

    public String getType() {
        return type;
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
