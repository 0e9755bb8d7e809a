/*
 * Mutable record of a user's team and department membership, subordinate and client counts, and an
 * admin flag. It is filled in one of three ways: through setters, from a JSONObject via parse, or
 * from a Parcel. parse uses opt getters, so a missing key leaves "", 0 or false rather than
 * throwing. The Parcel constructor reads the thirteen fields in the order writeToParcel writes
 * them.
 */
package com.torrerel.zcqapp.team.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class TeamAdminModel implements Parcelable {
    /**
     * Builds the object straight from JSON. If jsonObject is null, parse hits a
     * NullPointerException that its catch swallows, so every field keeps its Java default.
     */
    public TeamAdminModel(JSONObject jsonObject) {
        parse(jsonObject);
    }

    public TeamAdminModel() {

    }

    private String teamName;//团队名称
    private String userAddress;//用户地址
    private String userAvter;//用户头像
    private long teamId;//团队id
    private long depId;
    private String userName;//用户名字
    private String userId;//用户id
    private String depName;
    private int subordinate;//下级人数
    private int clientNumber;//客户数量
    /**
     * cursor is not part of the JSON mapping; it changes only through setCursor or a Parcel round
     * trip.
     */
    private int cursor;
    private boolean isAdmin;//是否为团队管理员
    private String depCode;//部门标识

    public boolean isAdmin() {
        return isAdmin;
    }

    public void setAdmin(boolean admin) {
        isAdmin = admin;
    }

    public int getCursor() {
        return cursor;
    }

    public void setCursor(int cursor) {
        this.cursor = cursor;
    }


    public int getSubordinate() {
        return subordinate;
    }

    public void setSubordinate(int subordinate) {
        this.subordinate = subordinate;
    }

    public int getClientNumber() {
        return clientNumber;
    }

    public void setClientNumber(int clientNumber) {
        this.clientNumber = clientNumber;
    }

    /**
     * Overwrites fields in place. An absent key gives "" for strings, 0 for numbers and false for
     * the boolean, so {"teamName":"A"} leaves teamId at 0 and userName as "". The JSON key
     * "userAvatar" feeds the userAvter field. Any Throwable is dropped, so fields set before a
     * failure keep their new values.
     */
    public void parse(JSONObject jsonObject) {
        try {
            setTeamName(jsonObject.optString("teamName"));
            // teamId, like depId, is read directly as a long.
            setTeamId(jsonObject.optLong("teamId"));
            setUserAvter(jsonObject.optString("userAvatar"));
            setDepId(jsonObject.optLong("depId"));
            setUserName(jsonObject.optString("userName"));
            setDepName(jsonObject.optString("depName"));
            setUserId(jsonObject.optString("userId"));
            setUserAddress(jsonObject.optString("userAddress"));
            setSubordinate(jsonObject.optInt("subordinate"));
            setClientNumber(jsonObject.optInt("clientNumber"));
            setAdmin(jsonObject.optBoolean("isAdmin"));
            setDepCode(jsonObject.optString("depCode"));
        } catch (Throwable e) {
        }
    }

    public String getTeamName() {
        return teamName;
    }

    public void setTeamName(String teamName) {
        this.teamName = teamName;
    }

    public String getUserAddress() {
        return userAddress;
    }

    public void setUserAddress(String userAddress) {
        this.userAddress = userAddress;
    }

    public String getUserAvter() {
        return userAvter;
    }

    public void setUserAvter(String userAvter) {
        this.userAvter = userAvter;
    }

    public long getTeamId() {
        return teamId;
    }

    public void setTeamId(long teamId) {
        this.teamId = teamId;
    }

    public long getDepId() {
        return depId;
    }

    public void setDepId(long depId) {
        this.depId = depId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getDepName() {
        return depName;
    }

    public void setDepName(String depName) {
        this.depName = depName;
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

    /**
     * This write order defines the parcel layout, and the Parcel constructor must read the same
     * thirteen values in the same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.teamName);
        dest.writeString(this.userAddress);
        dest.writeString(this.userAvter);
        dest.writeLong(this.teamId);
        dest.writeLong(this.depId);
        dest.writeString(this.userName);
        dest.writeString(this.userId);
        dest.writeString(this.depName);
        dest.writeInt(this.subordinate);
        dest.writeInt(this.clientNumber);
        dest.writeInt(this.cursor);
        // isAdmin is stored as a byte, 1 for true and 0 for false.
        dest.writeByte(this.isAdmin ? (byte) 1 : (byte) 0);
        dest.writeString(this.depCode);
    }

    /**
     * Reads values back in writeToParcel's order; any non-zero byte becomes isAdmin true.
     */
    protected TeamAdminModel(Parcel in) {
        this.teamName = in.readString();
        this.userAddress = in.readString();
        this.userAvter = in.readString();
        this.teamId = in.readLong();
        this.depId = in.readLong();
        this.userName = in.readString();
        this.userId = in.readString();
        this.depName = in.readString();
        this.subordinate = in.readInt();
        this.clientNumber = in.readInt();
        this.cursor = in.readInt();
        this.isAdmin = in.readByte() != 0;
        this.depCode = in.readString();
    }

    /**
     * Lets Android rebuild instances through the protected Parcel constructor and allocate typed
     * arrays.
     */
    public static final Parcelable.Creator<TeamAdminModel> CREATOR = new Parcelable.Creator<TeamAdminModel>() {
        @Override
        public TeamAdminModel createFromParcel(Parcel source) {
            return new TeamAdminModel(source);
        }

        @Override
        public TeamAdminModel[] newArray(int size) {
            return new TeamAdminModel[size];
        }
    };
}
