package com.torrerel.zcqapp.applyjob.model;

/**
 * One step of an application's timeline, as the server sends it: when it happened and what it was.
 */
public class TimeLineModel {
    private long createAt;
    private String description;

    public long getCreateAt() {
        return createAt;
    }

    public String getDescription() {
        return description;
    }
}
