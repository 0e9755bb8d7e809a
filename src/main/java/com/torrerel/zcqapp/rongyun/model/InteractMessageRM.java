/*
 * Plain data holder for one interaction message as returned by the server; it has no logic.
 */
package com.torrerel.zcqapp.rongyun.model;

import java.io.Serializable;

/**
 * Serializable lets instances pass through Java serialization.
 */
public class InteractMessageRM implements Serializable {
    public int type;

    public String id;//消息ID
    public String sponsorUid;//发起者ID
    public String sponsorUserAvatar;//发起者头像
    public String sponsorUsername;//发起者昵称
    public String recipientUid;
    public int cmtObjType;//评论对象类型
    public String cmtObjId;//评论对象ID
    public String cmtId;//评论ID
    public String cmtContent;//评论内容
    public String content;
    public long createTime;
    public boolean publisher;
}
