/*
 * Gson fills the fields by reflection and matches JSON keys to the field names, so renaming a
 * field stops that key from being read. Keys that are absent leave Strings null and ints 0. The
 * class has only getters.
 */
package com.torrerel.zcqapp.team.model;

/**
 * The inviting adviser and the team behind an invitation, read by Gson; norm is the team's joining agreement.
 */
public class TeamInviteInfoModel {

    private String teamName;
    private String userName;
    private String userAvatar;
    /**
     * Named mobile here, while TeamCodeModel has no phone field at all.
     */
    private String mobile;
    private String companyShortName;
    private String companyName;
    private String companyAddress;
    /**
     * clientNumber and subordinate are ints, so a missing value reads as 0 rather than null.
     */
    private int clientNumber;
    private int subordinate;
    private String norm;

    public String getTeamName() {
        return teamName;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public String getMobile() {
        return mobile;
    }

    public String getCompanyShortName() {
        return companyShortName;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getCompanyAddress() {
        return companyAddress;
    }

    public int getClientNumber() {
        return clientNumber;
    }

    public int getSubordinate() {
        return subordinate;
    }

    public String getNorm() {
        return norm;
    }
}
