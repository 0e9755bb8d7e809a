package com.torrerel.zcqapp.users.model;

import java.util.ArrayList;

/**
 * One post of a company's album or video wall: its text, picture urls, video urls and the time it
 * was made (ms).
 */
public class NewCompanyImageModel {
    private String text;
    private ArrayList<String> image;
    private ArrayList<String> video;
    private long createAt;

    public String getText() {
        return text;
    }

    public ArrayList<String> getImage() {
        return image;
    }

    public ArrayList<String> getVideo() {
        return video;
    }

    public long getCreateAt() {
        return createAt;
    }
}
