/*
 * Holds one chapter marker: chapter id, title, order, position, content and timestamp.
 */
package com.cynezo.xiuxiu.bean;

public class Mark {
    public String chapterContent;
    public int chapterId;
    public String chapterTitle;
    public int chapterPos;
    public int chapterOrder;
    public int timestamp;

}
