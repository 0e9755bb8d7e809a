/*
 * Holds five unread counters as plain int fields, each 0 until set.
 */
package com.torrerel.zcqapp.rongyun.model;

public class MessageRedRM {

    public int itnCount;
    public int msgCount;
    public int noticeCount;
    public int rongyunCount;
    public int serviceCount;

}
