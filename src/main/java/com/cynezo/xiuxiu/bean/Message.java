/*
 * Plain data holder for one message: sender and receiver ids, type, status, text, image, links and
 * add time.
 */
package com.cynezo.xiuxiu.bean;

public class Message {

    public int receiverid;
    public int senderid;
    public int type;
    public String content;
    public String extras;
    public int id;
    public String title;
    public int status;
    public String img_url;
    public int addtime;
    public int msg_id;

    public String url;
    public String path;
}
