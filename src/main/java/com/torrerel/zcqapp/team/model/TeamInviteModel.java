/*
 * One team invitation, filled by Gson and made Parcelable so a list of them can travel in an
 * Intent extra. It is also Serializable. With no no-argument constructor, Gson creates instances
 * without running any constructor, so the fields come only from the JSON or from Java's zero
 * values.
 */
package com.torrerel.zcqapp.team.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * An invitation to join a team, read by Gson from the invite list; the list of them is handed to
 * the invitation screen as an extra.
 */
public class TeamInviteModel implements Parcelable, Serializable {

    private long id;
    private long departmentId;
    private String teamName;
    private String userName;
    private String userAvatar;
    private long createTime;

    public long getId() {
        return id;
    }

    public long getDepartmentId() {
        return departmentId;
    }

    public String getTeamName() {
        return teamName;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public long getCreateTime() {
        return createTime;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them: id, departmentId, teamName,
     * userName, userAvatar, createTime. A new field must go at the same position in both methods,
     * or every later value is read wrong.
     */
    protected TeamInviteModel(Parcel in) {
        id = in.readLong();
        departmentId = in.readLong();
        teamName = in.readString();
        userName = in.readString();
        userAvatar = in.readString();
        createTime = in.readLong();
    }

    /**
     * writeString accepts null, so a missing name or avatar survives the round trip as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeLong(departmentId);
        dest.writeString(teamName);
        dest.writeString(userName);
        dest.writeString(userAvatar);
        dest.writeLong(createTime);
    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written into the parcel.
        return 0;
    }

    /**
     * Android finds the Parcelable factory by the field name CREATOR, which must be public static.
     */
    public static final Creator<TeamInviteModel> CREATOR = new Creator<TeamInviteModel>() {
        @Override
        public TeamInviteModel createFromParcel(Parcel in) {
            return new TeamInviteModel(in);
        }

        @Override
        public TeamInviteModel[] newArray(int size) {
            return new TeamInviteModel[size];
        }
    };
}
