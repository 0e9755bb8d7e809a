/*
 * Plain Serializable data holder for a welcome notice: its validity period, image, jump URL and
 * parameters, targeting fields, display style and sort weight. It has no behaviour of its own.
 */
package com.torrerel.zcqapp.users.model;

import java.io.Serializable;

/**
 * Java serialization of an instance fails if endAt or strategyName holds a value that is not
 * Serializable.
 */
public class WelcomeNoticeModel implements Serializable {
    /**
     * 有效开始时间
     */
    public long startAt;
    /**
     * 有效结束时间
     */
    public Object endAt;
    /**
     * 图片url
     */
    public String image;
    /**
     * 是否禁用
     */
    public int disabled;
    /**
     * 跳转url
     */
    public String url;
    /**
     * id
     */
    public int id;
    /**
     * 目标群体
     */
    public int target;
    /**
     * 位置
     */
    public String position;
    /**
     * 创建时间
     */
    public long createTime;
   
    /**
     * 备注
     */
    public String remark;
    /**
     * 类型
     */
    public int type;
    /**
     * 展示样式
     */
    public int showStyle;
    public int deleted;
    /**
     * 跳转参数
     */
    public String params;
    /**
     * 投放对象
     */
    public int targetUser;
    /**
     * 特殊人群
     */
    public int specialTarget;
    /**
     * 权重
     */
    public int sort;
    /**
     * Like endAt, this field is declared as Object, so callers must check its runtime type before
     * using it.
     */
    public Object strategyName;
}
