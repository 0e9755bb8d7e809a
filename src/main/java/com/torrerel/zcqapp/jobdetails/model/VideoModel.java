package com.torrerel.zcqapp.jobdetails.model;

/**
 * One video of a job: its address and its cover picture.
 */
public class VideoModel {
    private String video;
    private String videoCover;

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public String getVideoCover() {
        return videoCover;
    }

    public void setVideoCover(String videoCover) {
        this.videoCover = videoCover;
    }
}
