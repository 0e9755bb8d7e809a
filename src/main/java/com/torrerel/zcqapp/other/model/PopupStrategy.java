/*
 * Plain holder of a popup entry's settings, with public fields and no logic; strategyName and
 * endAt are typed Object and accept any value, while times are longs.
 */
package com.torrerel.zcqapp.other.model;

import java.util.Map;

/**
 * 弹窗对接实体
 *
 */
public class PopupStrategy {

    public int id;
    public String remark;
    public Object strategyName;
    public Object endAt;
    public int showStyle;
    public String url;
    public String image;
    public Map<String, String> params;
    public int specialTarget;
    public int disabled;
    public int target;
    public int targetUser;
    public long createTime;
    public long startAt;
    public int type;
    public String position;
    public int sort;
    public int deleted;
}
