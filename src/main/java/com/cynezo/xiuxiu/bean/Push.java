package com.cynezo.xiuxiu.bean;

/**
 * What a pushed message (or a hot-feed row's extras) opens: type 1 a book (its detail, or its
 * reader at chapterOrder when readflag is 1), 5 a web page of the reader's site, 6 a URL.
 */
public class Push {
    public int type;
    public int wid;
    public int readflag;
    public int chapterOrder;
    public String index;
    public String path;
    public boolean pagefresh;
    public boolean share;
    public String shareUrl;
    public int shareType;
    public boolean sharefresh;
    public String shareTitle;
    public String shareDesc;
    public String shareImg;
    public String url;
}
