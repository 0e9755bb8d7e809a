package com.torrerel.zcqapp.team.model;

/**
 * An invitation to join a team, read by Gson from the invite list.
 */
public class TeamInviteModel {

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
}
