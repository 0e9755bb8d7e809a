package com.cynezo.xiuxiu.newread.entity;

/**
 * A plain record of a chapter position with that chapter's content, title, order and id, plus an
 * int timestamp.
 */
public class Mark {
    public int chapterPos;
    public String chapterContent;
    public String chapterTitle;
    public int chapterOrder;
    public int chapterId;
    public int timestamp;
}
