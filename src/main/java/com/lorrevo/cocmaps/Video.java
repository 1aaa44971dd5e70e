package com.lorrevo.cocmaps;

import com.google.gson.annotations.SerializedName;

/**
 * A video as the content server sends it under "Video" or "BuilderVideo".
 */
public class Video {
    private String title;
    @SerializedName("video_id")
    private String videoId;

    public String getTitle() {
        return title;
    }

    public String getVideoId() {
        return videoId;
    }
}
