/*
 * Plain int constants, each described by its own comment; being ints rather than an enum, nothing
 * limits a passed value to this set, and callers test it by equality.
 */
package com.torrerel.zcqapp.users.model;

public class CompanyType {
    /**
     * 进入公司界面，分别从哪进入的
     */
    public static final int ONESELF_TYPE = 1;//自己进入自己的公司
    public static final int POSTINFO_TYPE = 2;//从职位详情进入
    public static final int CHAT_TYPE = 3;//从聊天列表进入
    public static final int SUSPENDED_TYPE = 4;//风险池点击职位功能
    public static final int LOGIN_TYPE = 5;//登录跳转第三方登录
    public static final int INVITE_TEAM_TYPE = 6;//邀请组员
    public static final int RESUME_TYPE = 7;//从简历界面进入
    public static final int ADVER_TYPE = 8;//从广告页（即启动页）进入
    public static final int CHAT_COMPANY_JOB = 8;//聊天中点击职位
    public static final int CHAT_JOB = 9;//聊天中点击职位，公司ID模式
    /**
     * The agent entries run 10 to 13 in sequence.
     */
    public static final int AGENT_JOB = 10;//财务代理账号查看发布职位
    public static final int AGENT_JOB_DETAIL = 11;//财务代理账号查看发布职位
    public static final int AGENT_PUBLISH_STATE = 12;//财务代理账号查看发布发布状态
    public static final int AGENT_CREATE_PROJECT_STATE = 13;//财务代理账号查看创建项目状态

}
