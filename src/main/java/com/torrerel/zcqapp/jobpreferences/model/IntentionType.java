/*
 * Groups int codes for how the job-preference screens are entered, int codes for abroad timing,
 * and two boolean flags; the groups reuse values, so 1 means different things by context.
 */
package com.torrerel.zcqapp.jobpreferences.model;

/**
 * 求职意愿类别type
 */

public class IntentionType {
    //求职意愿总页面
    public static final int INTENTION_TYPE = 11;
    //注册到意愿添加类别页面
    public static final int INTENT_TYPE_REGISTER = 1;
    //别人的到意愿总页面
    public static final int INTENT_OTHER = 2;
    //反注册页面到意愿总页面
    public static final int INTENT_MINE = 3;
    //反注册页面到简历页面
    public static final int INTENT_RESUME = 4;
    //出国时间类型
    public static final int ABOARD = 1;
    /**
     * Same values as JobSettModel's THINK_CHANCE and NO_THINK.
     */
    public static final int LOOK = 2;
    public static final int NO_THINK = 3;
    public static final boolean SETTING = true;
    public static final boolean NO_SETTING = false;
}
