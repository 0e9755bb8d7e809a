/*
 * Fixed catalogue of point-earning tasks, each pairing a numeric task id with a Chinese display
 * label. The ids are not contiguous (2 and 10 are unused), so look tasks up by getTaskId rather
 * than by ordinal.
 */
package com.torrerel.zcqapp.integral.enums;

public enum IntegralTaskEnum {
    SIGN_IN(1, "每日签到"),
    APPLY(3, "应聘岗位"),
    COMMONT(4, "评论视频"),
    SEE_LIVE(5, "看直播"),
    ATT_ANCHOR(6, "关注主播"),
    SEE_JOB(7, "浏览岗位"),
    SHARE(8, "分享岗位/视频/直播"),
    INVITE_FRIEND(9, "邀请好友"),
    FINISH_RESUME(11, "完善简历"),
    VERIFIED(12, "实名认证"),
    ATT_WX_PUBLICE(13, "关注公众号");

    private int taskId;
    private String desc;

    IntegralTaskEnum(int taskId, String desc) {
        this.taskId = taskId;
        this.desc = desc;
    }

    public int getTaskId() {
        return taskId;
    }

    public String getDesc() {
        return desc;
    }
}
