/*
 * Parses one join request with the opt getters of org.json. A missing key gives 0 or an empty
 * string instead of throwing. Only status can change after parsing.
 */
package com.torrerel.zcqapp.team.model;

import org.json.JSONObject;

/**
 * A request to join the team, waiting for the admin's check: 0 pending, 1 accepted, 2 refused.
 */
public class TeamCheckModel {

    private long id;
    private int status;
    private String toUserAvatar;
    private String toUserName;

    public TeamCheckModel(JSONObject jsonObject) {
        id = jsonObject.optLong("id");
        // A response without status reads as 0, which is pending.
        status = jsonObject.optInt("status");
        toUserAvatar = jsonObject.optString("toUserAvatar");
        toUserName = jsonObject.optString("toUserName");
    }

    public long getId() {
        return id;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Changes only this local copy; nothing is sent to the server.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    public String getToUserAvatar() {
        return toUserAvatar;
    }

    public String getToUserName() {
        return toUserName;
    }
}
