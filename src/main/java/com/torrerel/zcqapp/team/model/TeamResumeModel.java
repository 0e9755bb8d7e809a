/*
 * Plain mutable bean for one talent record followed within a team: the owning and following users'
 * ids and names, the follow-up comment, intention level, phone status, company, next follow-up
 * time and return reminder. It has no JSON or Parcel support of its own, so callers fill it
 * through its setters. The only logic is getInvitation, which turns the numeric intention into the
 * label listed in that field's comment.
 */
package com.torrerel.zcqapp.team.model;

public class TeamResumeModel {
    /**
     * Id
     */
    private long id;
    /**
     * 来源用户Id
     */
    private String belongUserId;
    /**
     * 人才id
     */
    private String resumeId;
    /**
     * 创建时间
     */
    private long createTime;
    /**
     * 修改时间
     */
    private long modifyTime;
    /**
     * 跟进人userId
     */
    private String followUserId;
    /**
     * 跟进内容
     */
    private String commentContent;
    /**
     * 意向度 1无意向 2有意向 3意向强 4意向很强 5已出国
     */
    private int intention;
    /**
     * 手机状态
     */
    private String phoneStatus;
    /**
     * 人才所属公司
     */
    private String companyName;
    /**
     * 下次跟进时间
     */
    private long nextFollowDate;
    /**
     * 回访提醒
     */
    private String returnPrompt;
    /**
     * 跟进人名称（方便搜索）
     */
    private String followUserName;
    /**
     * 分配人名称(方便搜索）
     */
    private String belongUserName;

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getBelongUserId() {
        return belongUserId;
    }

    public void setBelongUserId(String belongUserId) {
        this.belongUserId = belongUserId;
    }

    public String getResumeId() {
        return resumeId;
    }

    public void setResumeId(String resumeId) {
        this.resumeId = resumeId;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(long modifyTime) {
        this.modifyTime = modifyTime;
    }

    public String getFollowUserId() {
        return followUserId;
    }

    public void setFollowUserId(String followUserId) {
        this.followUserId = followUserId;
    }

    public String getCommentContent() {
        return commentContent;
    }

    public void setCommentContent(String commentContent) {
        this.commentContent = commentContent;
    }

    public int getIntention() {
        return intention;
    }

    public void setIntention(int intention) {
        this.intention = intention;
    }

    public String getPhoneStatus() {
        return phoneStatus;
    }

    public void setPhoneStatus(String phoneStatus) {
        this.phoneStatus = phoneStatus;
    }

    public long getNextFollowDate() {
        return nextFollowDate;
    }

    public void setNextFollowDate(long nextFollowDate) {
        this.nextFollowDate = nextFollowDate;
    }

    public String getReturnPrompt() {
        return returnPrompt;
    }

    public void setReturnPrompt(String returnPrompt) {
        this.returnPrompt = returnPrompt;
    }

    public String getBelongUserName() {
        return belongUserName;
    }

    public void setBelongUserName(String belongUserName) {
        this.belongUserName = belongUserName;
    }

    public String getFollowUserName() {
        return followUserName;
    }

    public void setFollowUserName(String followUserName) {
        this.followUserName = followUserName;
    }

    /**
     * Maps intention 1 to 5 onto its label through the switch. Any other value keeps the starting
     * "无意向", so an unset intention of 0 or an out-of-range 7 reads the same as 1. For example,
     * intention 3 returns "意向强" and 5 returns "已出国". Case 1 assigns the same text the variable
     * already holds, so the result for 1 does not depend on that case.
     */
    public String getInvitation() {
        String str = "无意向";
        switch (getIntention()) {
            case 1:
                str = "无意向";
                break;
            case 2:
                str = "有意向";
                break;
            case 3:
                str = "意向强";
                break;
            case 4:
                str = "意向很强";
                break;
            case 5:
                str = "已出国";
                break;
        }
        return str;
    }
}
