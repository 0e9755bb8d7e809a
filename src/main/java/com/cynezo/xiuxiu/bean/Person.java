/*
 * Plain data holder for a user profile: id, logo, nickname, honor, level and VIP level.
 */
package com.cynezo.xiuxiu.bean;

public class Person {
    public int uid;
    public String logo;
    public String nickname;
    public String honor;
    public int honorid;
    public int level;
    public int fansValue;
    public int vipLevel;
}
