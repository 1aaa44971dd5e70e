package com.lorrevo.cocmaps;

/**
 * A funny layout as the content server sends it under "FunnyLayout"; the fields are named as its
 * keys.
 */
public class FunnyLayout {
    private String id;
    private String title;
    private String image;
    private String view;
    private String download;
    private String like;

    public String getId() {
        return id;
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
