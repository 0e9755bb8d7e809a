package com.cynezo.xiuxiu.bean;

/**
 * A reader's comment on a work.
 */
public class Comment {
    public int id;
    public int wid;
    public String nickName;
    public String content;
    public int createtime;
}
