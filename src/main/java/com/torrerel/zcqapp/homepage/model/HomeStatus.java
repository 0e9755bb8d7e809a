/*
 * Two shared constants: a string key and the int page value 1.
 */
package com.torrerel.zcqapp.homepage.model;

/**
 * 首页转发标识
 **/
public class HomeStatus {
    /**
     * 发现页面跳转
     */
    public static final String FINDTYPE = "FINDTYPE";
    public static final int FINDPAGE = 1;
}
