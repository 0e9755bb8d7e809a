/*
 * Bundle of counters for a user's jobs, applications, friends, messages and companies, read from
 * one JSON object. Each field is read from a JSON key spelled the same, so renaming a field also
 * means changing its key string in parse.
 */
package com.torrerel.zcqapp.users.model;

import org.json.JSONObject;

public class NumbleModel {

    /**
     * 最新岗位数量
     */
    public int newJobCount;
    /**
     * 审核中岗位数量
     */
    public int seekerJobAuditingCount;
    /**
     * 未付款岗位
     */
    public int seekerJobOffCount;

    /**
     * 好友数量
     */
    public int myFriendCount;

    /**
     * 我的岗位
     */
    public int seekerJobCount;

    /**
     * 我报名岗位数量
     */
    public int applymentMyJobCount;
    /**
     * 待面试岗位数量
     */
    public int applymentMyJobPendingCount;

    /**
     * 我的代理岗位
     */
    public int seekerJobProxyCount;

    /**
     * 我的收藏岗位
     */
    public int seekerJobCollectionCount;
    /**
     * 我的评论岗位
     */
    public int seekerJobCommentCount;

    /**
     * 我的面试岗位
     */
    public int seekerApplymentCount;

    /**
     * 我的简历
     */
    public int seekerResumeCount;

    /**
     * 总职位
     */
    public int allJobCount;
    /**
     * 我的违规统计
     */
    public int myReportedCount;
    /**
     * 未读消息数量
     */
    public int unreadMessageCount;
    /**
     * 我的关注动态总数
     */
    public int jobFavoriteUnreadCount;
    /**
     * 我加入的公司数量
     */
    public int joinCompanyCount;

    /**
     * Leaves every counter at zero.
     */
    public NumbleModel() {

    }

    public NumbleModel(JSONObject jo) {
        parse(jo);
    }

    /**
     * Every key is read with optInt, which yields 0 when the key is missing or not numeric, so an
     * absent counter looks the same as a counter of zero. A null jo throws on the first read; the
     * catch absorbs it and all counters stay at zero.
     */
    private void parse(JSONObject jo) {
        try {
            newJobCount = jo.optInt("newJobCount");
            seekerJobAuditingCount = jo.optInt("seekerJobAuditingCount");
            seekerJobOffCount = jo.optInt("seekerJobOffCount");
            myFriendCount = jo.optInt("myFriendCount");
            seekerJobCount = jo.optInt("seekerJobCount");
            applymentMyJobCount = jo.optInt("applymentMyJobCount");
            applymentMyJobPendingCount = jo.optInt("applymentMyJobPendingCount");
            seekerJobProxyCount = jo.optInt("seekerJobProxyCount");
            seekerJobCollectionCount = jo.optInt("seekerJobCollectionCount");
            seekerJobCommentCount = jo.optInt("seekerJobCommentCount");
            seekerApplymentCount = jo.optInt("seekerApplymentCount");
            seekerResumeCount = jo.optInt("seekerResumeCount");
            allJobCount = jo.optInt("allJobCount");
            myReportedCount = jo.optInt("myReportedCount");
            unreadMessageCount = jo.optInt("unreadMessageCount");
            jobFavoriteUnreadCount = jo.optInt("jobFavoriteUnreadCount");
            joinCompanyCount = jo.optInt("joinCompanyCount");
        } catch (Throwable e) {
        }
    }

}
