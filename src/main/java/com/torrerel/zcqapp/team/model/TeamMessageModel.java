/*
 * Carries one user's team summary for the personal centre: team, department and user identity, an
 * admin flag and counts of subordinates, new messages, clients, talents and hot jobs. An instance
 * is built empty, filled from a JSONObject through parse, or rebuilt from a Parcel. parse sets
 * every field through its setter, while writeToParcel and the protected Parcel constructor share
 * one fixed field order that differs from the declaration order.
 */
package com.torrerel.zcqapp.team.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * 个人中心
 * <p>
 * 团队管理
 */

public class TeamMessageModel implements Parcelable {

    /**
     * 团队名称
     */
    private String teamName;
    /**
     * 下属人数
     */
    private int subordinate;
    /**
     * 新消息数量
     */
    private int newMsgNumber;
    /**
     * 用户头像
     */
    private String userAvatar;
    /**
     * 团队Id
     */
    private long teamId;
    /**
     * 部门id
     */
    private long depId;
    /**
     * 客户数量
     */
    private int clientNumber;
    /**
     * 人才数量
     */
    private int resumeNumber;
    /**
     * 用户名称
     */
    private String userName;
    /**
     * 部门名称
     */
    private String depName;
    /**
     * 用户id
     */
    private String userId;
    /**
     * 热门职位数量
     */
    private int hotJobNumber;
    /**
     * 是否是管理员
     */
    private boolean isAdmin;
    /**
     * 部门编码
     */
    private String depCode;

    /**
     * Delegates to parse. If jsonObject is null, the first opt call throws a NullPointerException
     * that parse catches, so every field keeps its Java default (null or 0 or false).
     */
    public TeamMessageModel(JSONObject jsonObject) {
        parse(jsonObject);
    }

    public TeamMessageModel() {
    }

    /**
     * Reads values in writeToParcel's order, where teamId comes before userAvatar even though the
     * fields are declared the other way round. Both methods must keep the same sequence, or every
     * value after the first mismatch lands in the wrong field.
     */
    protected TeamMessageModel(Parcel in) {
        teamName = in.readString();
        subordinate = in.readInt();
        newMsgNumber = in.readInt();
        teamId = in.readLong();
        userAvatar = in.readString();
        depId = in.readLong();
        clientNumber = in.readInt();
        resumeNumber = in.readInt();
        userName = in.readString();
        depName = in.readString();
        userId = in.readString();
        hotJobNumber = in.readInt();
        isAdmin = in.readByte() != 0;
        depCode = in.readString();
    }

    public static final Creator<TeamMessageModel> CREATOR = new Creator<TeamMessageModel>() {
        @Override
        public TeamMessageModel createFromParcel(Parcel in) {
            return new TeamMessageModel(in);
        }

        @Override
        public TeamMessageModel[] newArray(int size) {
            return new TeamMessageModel[size];
        }
    };

    public boolean isAdmin() {
        return isAdmin;
    }

    /**
     * The field is named isAdmin, so the boolean accessor pair is isAdmin and setAdmin. parse
     * feeds this setter from the JSON key "isAdmin".
     */
    public void setAdmin(boolean admin) {
        isAdmin = admin;
    }

    /**
     * Overwrites every field from the object using opt lookups, so a missing key does not throw.
     * It gives "" for strings, 0 for numbers and false for isAdmin. For example, {"teamName":"A"}
     * yields teamName "A", all counts and ids 0, the other strings "" and isAdmin false. Any
     * Throwable is swallowed, so a failure part-way through leaves the fields already set changed
     * and the rest untouched.
     */
    public void parse(JSONObject object) {
        try {
            setTeamName(object.optString("teamName"));
            setSubordinate(object.optInt("subordinate"));
            setNewMsgNumber(object.optInt("newMsgNumber"));
            setTeamId(object.optLong("teamId"));
            setUserAvatar(object.optString("userAvatar"));
            setDepId(object.optLong("depId"));
            setClientNumber(object.optInt("clientNumber"));
            setResumeNumber(object.optInt("resumeNumber"));
            setUserName(object.optString("userName"));
            setDepName(object.optString("depName"));
            setUserId(object.optString("userId"));
            setHotJobNumber(object.optInt("hotJobNumber"));
            setAdmin(object.optBoolean("isAdmin"));
            setDepCode(object.optString("depCode"));
        } catch (Throwable e) {
        }
    }

    public String getTeamName() {
        return teamName;
    }

    public void setTeamName(String teamName) {
        this.teamName = teamName;
    }

    public long getDepId() {
        return depId;
    }

    public void setDepId(long depId) {
        this.depId = depId;
    }

    public int getSubordinate() {
        return subordinate;
    }

    public void setSubordinate(int subordinate) {
        this.subordinate = subordinate;
    }

    public int getNewMsgNumber() {
        return newMsgNumber;
    }

    public void setNewMsgNumber(int newMsgNumber) {
        this.newMsgNumber = newMsgNumber;
    }

    public long getTeamId() {
        return teamId;
    }

    public void setTeamId(long teamId) {
        this.teamId = teamId;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public void setUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
    }

    public int getClientNumber() {
        return clientNumber;
    }

    public void setClientNumber(int clientNumber) {
        this.clientNumber = clientNumber;
    }

    public int getResumeNumber() {
        return resumeNumber;
    }

    public void setResumeNumber(int resumeNumber) {
        this.resumeNumber = resumeNumber;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getDepName() {
        return depName;
    }

    public void setDepName(String depName) {
        this.depName = depName;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getHotJobNumber() {
        return hotJobNumber;
    }

    public void setHotJobNumber(int hotJobNumber) {
        this.hotJobNumber = hotJobNumber;
    }

    public String getDepCode() {
        return depCode;
    }

    public void setDepCode(String depCode) {
        this.depCode = depCode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(teamName);
        dest.writeInt(subordinate);
        dest.writeInt(newMsgNumber);
        dest.writeLong(teamId);
        dest.writeString(userAvatar);
        dest.writeLong(depId);
        dest.writeInt(clientNumber);
        dest.writeInt(resumeNumber);
        dest.writeString(userName);
        dest.writeString(depName);
        dest.writeString(userId);
        dest.writeInt(hotJobNumber);
        dest.writeByte((byte) (isAdmin ? 1 : 0));
        dest.writeString(depCode);
    }
}
