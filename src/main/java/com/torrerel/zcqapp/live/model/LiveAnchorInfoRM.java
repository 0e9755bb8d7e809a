package com.torrerel.zcqapp.live.model;

import java.io.Serializable;

/**
 * 主播信息
 */
public class LiveAnchorInfoRM implements Serializable{

    public String avatar;//头像
    public String name;//主播名字
    public boolean isAtt;//是否关注
    /**
     * Counts are int and the flags are boolean, so fields left unset read as 0 and false.
     */
    public String id;//主播id
    public int fanNum;//粉丝数
    public int likeNum;//点赞数
    public int attNum;//关注数
    public int shopJobNum;//热门招聘团亲
    public int serverNum;
    public boolean isShowShop;//是否展示招聘团亲
    public boolean isShowServer;//是否展示招聘单位
    public String intro;//主播介绍

}
