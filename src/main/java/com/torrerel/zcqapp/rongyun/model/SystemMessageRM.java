package com.torrerel.zcqapp.rongyun.model;

import java.io.Serializable;

/**
 * Serializable data holder. Each SystemMessage in the system list is built from one of these.
 */
public class SystemMessageRM implements Serializable {
    public String id;//消息ID
    public String userId;//用户ID
    public String title;//消息标题
    public String type;//消息类型
    public String content;//消息内容
    public String exta;//扩展字段
    public long createTime;//创建时间
}
