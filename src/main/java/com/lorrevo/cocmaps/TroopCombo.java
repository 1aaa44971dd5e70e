/*
 * Mutable holder filled through setters. TroopComboAdapter shows its title and passes the whole
 * object back to ComboActivity when a row's button is tapped.
 */
package com.lorrevo.cocmaps;

/**
 * An army composition: its id names its description string.
 */
public class TroopCombo {
    private String id;
    private String title;
    private String videoId;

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

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }
}
