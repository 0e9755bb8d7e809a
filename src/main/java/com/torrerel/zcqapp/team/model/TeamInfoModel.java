/*
 * Holds one team's settings (name, join method, review and quit flags, per-person and team talent
 * quotas, recycle period, owner id, anonymous browsing, team type) as a mutable bean that Android
 * can pass between components through a Parcel. writeToParcel writes the fields in a fixed order,
 * and the protected Parcel constructor reads them back in exactly that order; CREATOR hands each
 * incoming Parcel to that constructor. getJoinStype turns the numeric joinType into a display
 * label, and the other methods only read or replace single fields.
 */
package com.torrerel.zcqapp.team.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 我要组队
 * <p>
 * 组队基本信息
 */

public class TeamInfoModel implements Parcelable {
    /**
     * 团队Id
     */
    private long id;
    private long createTime;
    private long modifyTime;
    /**
     * 团队名称
     */
    private String name;
    /**
     * 加入方式
     */
    private int joinType;
    /**
     * 是否需要审核
     */
    private boolean auth;
    /**
     * 二维码链接
     */
    private String qrCodePath;
    /**
     * 团队规范
     */
    private String norm;
    /**
     * 是否可以退出
     */
    private boolean drivingQuit;
    /**
     * 每人可上传人才数
     */
    private int resumeQuota;
    private boolean jobAuth;
    /**
     * 团队人才配额
     */
    private int teamResumeQuota;
    /**
     * 是否可以投递简历
     */
    private boolean submitJob;
    /**
     * 退回时间
     */
    private int recyclePeriod;
    /**
     * 所属账号id
     */
    private String userId;
    /**
     * 公开团队 是否可以无登录匿名浏览
     */
    private boolean allowAnonymousBrowse;
    /**
     * 团队类型
     */
    private int teamType;

    public TeamInfoModel() {
    }

    /**
     * Rebuilds an instance by reading values in the same sequence writeToParcel wrote them, not in
     * field declaration order: teamType comes right after resumeQuota. Reading one value out of
     * place would shift every later value onto the wrong field. Each boolean comes back from a
     * single byte, and any non-zero byte counts as true.
     */
    protected TeamInfoModel(Parcel in) {
        id = in.readLong();
        createTime = in.readLong();
        modifyTime = in.readLong();
        name = in.readString();
        joinType = in.readInt();
        auth = in.readByte() != 0;
        qrCodePath = in.readString();
        norm = in.readString();
        drivingQuit = in.readByte() != 0;
        resumeQuota = in.readInt();
        teamType = in.readInt();
        submitJob = in.readByte() != 0;
        jobAuth = in.readByte() != 0;
        teamResumeQuota = in.readInt();
        recyclePeriod = in.readInt();
        allowAnonymousBrowse = in.readByte() != 0;
        userId = in.readString();
    }

    /**
     * Parcelable requires this static CREATOR to read instances back. createFromParcel delegates
     * to the Parcel constructor, and newArray returns an array of the requested size whose slots
     * are all null.
     */
    public static final Creator<TeamInfoModel> CREATOR = new Creator<TeamInfoModel>() {
        @Override
        public TeamInfoModel createFromParcel(Parcel in) {
            return new TeamInfoModel(in);
        }

        @Override
        public TeamInfoModel[] newArray(int size) {
            return new TeamInfoModel[size];
        }
    };

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getJoinType() {
        return joinType;
    }

    public void setJoinType(int joinType) {
        this.joinType = joinType;
    }

    public boolean isAuth() {
        return auth;
    }

    public void setAuth(boolean auth) {
        this.auth = auth;
    }

    public String getQrCodePath() {
        return qrCodePath;
    }

    public void setQrCodePath(String qrCodePath) {
        this.qrCodePath = qrCodePath;
    }

    public String getNorm() {
        return norm;
    }

    public void setNorm(String norm) {
        this.norm = norm;
    }

    public boolean isDrivingQuit() {
        return drivingQuit;
    }

    public void setDrivingQuit(boolean drivingQuit) {
        this.drivingQuit = drivingQuit;
    }

    public int getResumeQuota() {
        return resumeQuota;
    }

    public void setResumeQuota(int resumeQuota) {
        this.resumeQuota = resumeQuota;
    }

    public int getTeamType() {
        return teamType;
    }

    public void setTeamType(int teamType) {
        this.teamType = teamType;
    }

    public boolean isSubmitJob() {
        return submitJob;
    }

    public void setSubmitJob(boolean submitJob) {
        this.submitJob = submitJob;
    }

    public boolean isJobAuth() {
        return jobAuth;
    }

    public void setJobAuth(boolean jobAuth) {
        this.jobAuth = jobAuth;
    }

    public int getTeamResumeQuota() {
        return teamResumeQuota;
    }

    public void setTeamResumeQuota(int teamResumeQuota) {
        this.teamResumeQuota = teamResumeQuota;
    }

    public int getRecyclePeriod() {
        return recyclePeriod;
    }

    public void setRecyclePeriod(int recyclePeriod) {
        this.recyclePeriod = recyclePeriod;
    }

    public boolean isAllowAnonymousBrowse() {
        return allowAnonymousBrowse;
    }

    public void setAllowAnonymousBrowse(boolean allowAnonymousBrowse) {
        this.allowAnonymousBrowse = allowAnonymousBrowse;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }


    /**
     * Returns "全部" for joinType 1, "扫码" for 3 and "管理员添加" for 4. Every other value, including 2
     * and the default 0 of a model that was never filled in, falls through to "方式未填写". The three
     * labels are the same strings that TeamModel.getAllSwitch lists.
     */
    public String getJoinStype() {
        if (getJoinType() == 1) {
            return "全部";
        } else if (getJoinType() == 3) {
            return "扫码";
        } else if (getJoinType() == 4) {
            return "管理员添加";
        } else {
            return "方式未填写";
        }
    }

    /**
     * Returns 0 because none of the fields is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the fields in the order the Parcel constructor reads them, so any field added or
     * moved must change both methods in the same way. The flags argument is not used.
     * Parcel.writeString accepts null, so a null name, qrCodePath, norm or userId comes back as
     * null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeLong(createTime);
        dest.writeLong(modifyTime);
        dest.writeString(name);
        dest.writeInt(joinType);
        // Each boolean is stored as one byte, 1 for true and 0 for false, because the constructor
        // reads it back with readByte.
        dest.writeByte((byte) (auth ? 1 : 0));
        dest.writeString(qrCodePath);
        dest.writeString(norm);
        dest.writeByte((byte) (drivingQuit ? 1 : 0));
        dest.writeInt(resumeQuota);
        // teamType sits in this slot, between resumeQuota and submitJob, and jobAuth follows
        // submitJob. The constructor reads both fields at the same positions.
        dest.writeInt(teamType);
        dest.writeByte((byte) (submitJob ? 1 : 0));
        dest.writeByte((byte) (jobAuth ? 1 : 0));
        dest.writeInt(teamResumeQuota);
        dest.writeInt(recyclePeriod);
        dest.writeByte((byte) (allowAnonymousBrowse ? 1 : 0));
        dest.writeString(userId);
    }
}
