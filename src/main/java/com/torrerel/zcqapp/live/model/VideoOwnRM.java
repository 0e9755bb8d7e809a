/*
 * Serializable entry for an owned video or stream, holding counts, a pin flag, shelf and review
 * status codes, and rejection details.
 */
package com.torrerel.zcqapp.live.model;

import java.io.Serializable;

public class VideoOwnRM implements Serializable {

    public String id;
    public String name;
    public String cover;
    public long askId;
    public String url;
    public long beginTime;
    public int topStatus;//置顶1是0否（NO,YES）
    public int seeNum;                  //观看人数
    public int type;
    public int subNum;
    public boolean isSub;
    public int liveClient;//手机类型
    /**
     * Per its comment, state 2 is final, and the item can never be listed again; nothing in this
     * class enforces that.
     */
    public int onStatus;//是否上架：0下架提审，1上架，2上架后下架：最终无法再上架
    public int reviewStatus;//CensorStatusEnum 审核状态：0待审核，1默认，2审核通过，3审核驳回，4审核3次后驳回,-1：逻辑删除
    public String refuseMessage;// 驳回原因
    public int refuseId;//是否开启驳回功能 1开启 0 不开启
    public String anchorName;
}
