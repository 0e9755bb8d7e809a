/*
 * Integer codes for resume kinds: ordinary, encrypted, applied-for and own resumes, numbered one
 * to seven across two groups.
 */
package com.torrerel.zcqapp.users.model;

public class ResumeContent {
    public static final int TEAM_RESUME=1;//普通非加密简历
    public static final int TEAM_ONE_RESUME=2;//个人加密简历

    public static final int ZCQ_RESUME=3;//普通简历
    public static final int ZCQ_ONE_RESUME=4;//加密简历
    public static final int ZCQ_APPLY_RESUME=5;//应聘简历
    public static final int ZCQ_ONESELF_RESUME=6;//自身简历
    public static final int ZCQ_ONE_C_ESUME=7;//服务器返回  自身加密简历

}
