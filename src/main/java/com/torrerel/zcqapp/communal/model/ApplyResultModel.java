package com.torrerel.zcqapp.communal.model;

import org.json.JSONObject;

/**
 * The application that an apply request made (or found): its id, whether what it asks to pay is
 * due (payState 0) or settled (2), and whether it is guaranteed online.
 */
public class ApplyResultModel {
    private String applyId;
    private int payState;
    private boolean online;
    private int applyStatus;

    /**
     * No data (null) leaves the id null and the rest 0 or false.
     */
    public ApplyResultModel(JSONObject jsonObject) {
        if (jsonObject != null) {
            applyId = jsonObject.optString("applyId");
            payState = jsonObject.optInt("payState");
            online = jsonObject.optBoolean("online");
            applyStatus = jsonObject.optInt("applyStatus");
        }
    }

    public String getApplyId() {
        return applyId;
    }

    public int getPayState() {
        return payState;
    }

    public boolean isOnline() {
        return online;
    }

    public int getApplyStatus() {
        return applyStatus;
    }
}
