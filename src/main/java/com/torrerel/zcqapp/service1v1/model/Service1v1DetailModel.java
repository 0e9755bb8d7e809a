/*
 * Plain data holder for one one-to-one service detail: the user, the serving user, the service,
 * its price and time, status and creation time, with no behaviour.
 */
package com.torrerel.zcqapp.service1v1.model;

public class Service1v1DetailModel {

    public String id;
    public String code;
    public int status;
    public String statusZh;
    public String userId;
    public String userName;
    public String userAvatar;
    public String serverUserId;
    public String serverUserName;
    public String serverUserAvatar;
    public String serverId;
    public String serverName;
    public long serverTime;
    public String serverPrice;
    public long createTime;
}
