package com.cynezo.xiuxiu.bean;

/**
 * A work's newest chapter.
 */
public class LatestChapter {
    public int id;
    public String title;
    public int updatetime;
}
