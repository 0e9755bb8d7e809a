/*
 * Serializable details of one replay, covering the video, its play and share URLs, its view count,
 * and the anchor's profile, follow flag, and fan and like counts.
 */
package com.torrerel.zcqapp.live.model;

import java.io.Serializable;

public class LiveReplayRM implements Serializable {
    public String id;
    public String name;
    public String cover;
    public int seeNum;//观看人数
    public String shareUrl;//分享地址
    public String anchorId;//主播信息
    public String anchorName;//主播信息
    public String anchorAvatar;//主播信息
    public String anchorIntro;//主播信息
    public String url;
    public boolean isAtt;//是否关注
    public int fansCount;
    public int likeCount;
}
