/*
 * Holds the user's team card, read once in the constructor from a JSONObject with the opt getters.
 * There are no setters, so a newer card means a new instance. Missing keys give empty strings or
 * 0.
 */
package com.torrerel.zcqapp.team.model;

import org.json.JSONObject;

/**
 * The user's own team card (TEAM_CODE_INFO_URL): who they are, their company and their numbers.
 */
public class TeamCodeModel {

    private String userAvatar;
    private String userName;
    private String companyShortName;
    private String companyName;
    private String companyAddress;
    private int clientNumber;
    /**
     * An int count, read with optInt like clientNumber.
     */
    private int subordinate;

    public TeamCodeModel(JSONObject jsonObject) {
        // With org.json, optString returns an empty string for a missing key. On Android a key
        // that holds JSON null yields the text "null" instead.
        userAvatar = jsonObject.optString("userAvatar");
        userName = jsonObject.optString("userName");
        companyShortName = jsonObject.optString("companyShortName");
        companyName = jsonObject.optString("companyName");
        companyAddress = jsonObject.optString("companyAddress");
        // optInt turns a numeric string into a number, so "12" becomes 12. A missing key or one
        // that isn't a number gives 0.
        clientNumber = jsonObject.optInt("clientNumber");
        subordinate = jsonObject.optInt("subordinate");
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public String getUserName() {
        return userName;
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
}
