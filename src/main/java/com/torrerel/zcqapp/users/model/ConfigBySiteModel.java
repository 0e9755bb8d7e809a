/*
 * Public fields only, with no parsing; param is typed Object, so readers must cast it.
 */
package com.torrerel.zcqapp.users.model;

/**
 * 分享图标
 */

public class ConfigBySiteModel {

    /**
     * type : 1  为第三方开放平台分享，2为运营后台内容分享
     */

    public int id;
    public String name;
    public String iconPath;
    public String url;
    public int type;
    public String androidParam;
    public Object param;
}
