package com.torrerel.zcqapp.live.model;

import java.io.Serializable;

/**
 * 直播信息RM
 */

public class LiveRoomRM implements Serializable {
    /**
     * LivePlayParam holds this class and serializes it, so any new field type must be Serializable
     * too.
     */
    public String id;
    public String name;               //直播详情页名称
    public String cliveCover;         //直播详情页封面
    public String coverb;
    public String coverc;
    public String content;
    public String userId;           //创建用户ID
    public String userName;         //创建用户名称
    public String userCover;        //创建用户头像
    public int status;              //枚举：未开始    直播中     已结束
    public long likeNum;         //喜欢人数 （红心）
    public long  seeNum;         //观看人数
    /**
     * likeCount is an int separate from the long likeNum above; setting one does not change the
     * other.
     */
    public int likeCount;
    public int fansCount;
    public boolean isAtt;
    public int redSwitchStatus;//观众领取红包
    public String channelId; //观看聊天室ID
    public String chatRoomId;   //互动聊天室ID
    public String pushUrl; //推流地址
    public String hlsPullUrl; //hls：仅视频格式
    public String httpPullUrl; //拉流地址
    public String rtmpPullUrl; //拉流地址
    public int shareNewSwitch;
    public String intro;//主播介绍
    public String liveUrl;
    public int sharpness;     //清晰度：1高清, 2标清, 3流畅
    public int client;//手机类型
}
