package com.lorrevo.cocmaps;

/**
 * A guide as the content server sends it under "Guide"; content is HTML. The type is set by
 * GuideActivity.
 */
public class Guide {
    private String title;
    private String content;
    private String image;
    private int type;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getImage() {
        return image;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
