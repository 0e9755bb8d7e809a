package com.torrerel.zcqapp.live.model;

/**
 * 直播首页弹框模型
 */
public class LiveIndexPopupModel {
    public String anchorId;//主播ID
    public String anchorName;//主播昵称
    public String anchorAvatar;//主播头像
    public String liveId;//直播间ID
    /**
     * A field separate from liveId, even though both carry the room ID comment.
     */
    public String liveChannelId;//直播间ID
    public String liveCover;//直播间封面
    public String liveName;//直播间名称
}
