/*
 * Wraps a list of PostVideoRM; the constructor stores the list reference it is given, not a copy.
 */
package com.torrerel.zcqapp.live.event;

import com.torrerel.zcqapp.addvideo.model.PostVideoRM;

import java.util.List;

public class PostVideoListHolder {
    public List<PostVideoRM> videos;

    public PostVideoListHolder(List<PostVideoRM> videos) {
        this.videos = videos;
    }
}
