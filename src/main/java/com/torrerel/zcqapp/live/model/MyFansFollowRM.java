/*
 * Serializable entry for a fan, follow or booking list. It mixes person fields, anchor fields, and
 * fields for the live stream or video named by type.
 */
package com.torrerel.zcqapp.live.model;

import java.io.Serializable;

public class MyFansFollowRM implements Serializable {

    public String id;
    public String name;
    public String avatar;
    public String anchorId;
    public String anchorName;
    public String anchorAvatar;
    public String cover;
    public String beginTime;
    public int topStatus;//置顶1是0否（NO,YES）
    public boolean isSub;//是否关注
    public int client;//手机类型
    public int liveClient;//手机类型
    public long askId;
    public int type;//预约类型1直播，2视频


    public String subId;//订阅id
    public int fanNum;//粉丝数
    /**
     * subNum and seeNum are strings while fanNum is an int, so they must be parsed before any
     * arithmetic.
     */
    public String subNum;
    public String seeNum;
    public String liveOrVideoId;//视频码流id
    public String liveOrVideoName;//视频码流名称
    public String liveOrVideoCover;//视频码流封面
}
