/*
 * Holds the anchor details that a live room or a replay page shows. Each constructor copies them
 * field by field from one of two models, and the two models name their anchor fields differently;
 * type records which model filled the object, and id takes that model's id.
 */
package com.torrerel.zcqapp.live.viewmodel;

import com.torrerel.zcqapp.live.model.LiveReplayRM;
import com.torrerel.zcqapp.live.model.LiveRoomRM;

/**
 * 直播/回放主播信息ViewModel
 *
 */
public class LiveAnchorInfoVM {
    public String id; //直播id
    public String userId; //主播id
    public String userName;//主播名称
    public String userCover;//主播头像
    public int fansCount;//主播粉丝数
    public int likeCount;//被赞数量
    public String intro;//主播简介
    public boolean isAtt;//主播关注状态

    /**
     * Both constructors overwrite this, so a constructed instance never keeps 0.
     */
    public int type=0;//5直播 6回放

    /**
     * Neither constructor sets this, so it stays false until a caller assigns it.
     */
    public boolean isOnlySee;//只看主播

    /**
     * Reads the replay model's anchor-prefixed fields (anchorId, anchorName, anchorAvatar,
     * anchorIntro) into the shared field names.
     */
    public LiveAnchorInfoVM(LiveReplayRM liveRoomRM) {
        this.userId=liveRoomRM.anchorId;
        this.userName=liveRoomRM.anchorName;
        this.userCover=liveRoomRM.anchorAvatar;
        this.fansCount=liveRoomRM.fansCount;
        this.likeCount=liveRoomRM.likeCount;
        this.intro=liveRoomRM.anchorIntro;
        this.isAtt=liveRoomRM.isAtt;

        this.type=6;
        this.id=liveRoomRM.id;
    }

    public LiveAnchorInfoVM(LiveRoomRM liveRoomRM) {
        this.userId=liveRoomRM.userId;
        this.userName=liveRoomRM.userName;
        this.userCover=liveRoomRM.userCover;
        this.fansCount=liveRoomRM.fansCount;
        this.likeCount=liveRoomRM.likeCount;
        this.intro=liveRoomRM.intro;
        this.isAtt=liveRoomRM.isAtt;
        this.type=5;
        this.id=liveRoomRM.id;
    }
}
