package com.torrerel.zcqapp.users.model;

import org.json.JSONObject;

/**
 * One entry of an operating position (banner, grid cell, popup): what it shows and, through
 * viewType and params, where a tap leads. Filled by Gson or from a JSONObject with the same keys.
 */
public class AdverEntityModel {

    public long id;
    public String name;
    public String image;
    public String desc;
    public String nameColor;
    public String descColor;
    /**
     * Whether the name and description are shown.
     */
    public boolean nameStatus;
    public int viewType;
    /**
     * 1 opens a web page whose back button closes it.
     */
    public int showClose;
    /**
     * Index inside its group, set by the app.
     */
    public int position;
    public int width;
    public int height;
    public Params params;

    public AdverEntityModel() {
    }

    public AdverEntityModel(JSONObject json) {
        id = json.optLong("id");
        name = json.optString("name");
        image = json.optString("image");
        desc = json.optString("desc");
        nameColor = json.optString("nameColor");
        descColor = json.optString("descColor");
        nameStatus = json.optBoolean("nameStatus");
        viewType = json.optInt("viewType");
        showClose = json.optInt("showClose");
        width = json.optInt("width");
        height = json.optInt("height");
        JSONObject paramsJson = json.optJSONObject("params");
        if (paramsJson != null) {
            params = new Params(paramsJson);
        }
    }

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public String getNameColor() {
        return nameColor;
    }

    public String getDescColor() {
        return descColor;
    }

    public String getImage() {
        return image;
    }

    public boolean isNameStatus() {
        return nameStatus;
    }

    /**
     * The jump target's arguments; which ones are set depends on viewType.
     */
    public static class Params {
        public String jobId;
        public String job2Ids;
        public String url;
        public String userId;
        public String plaId;
        public long countryId;
        public String androidParam;
        public String code;
        public String sdkId;

        public Params() {
        }

        Params(JSONObject json) {
            jobId = json.optString("jobId");
            job2Ids = json.optString("job2Ids");
            url = json.optString("url");
            userId = json.optString("userId");
            plaId = json.optString("plaId");
            countryId = json.optLong("countryId");
            androidParam = json.optString("androidParam");
            code = json.optString("code");
            sdkId = json.optString("sdkId");
        }
    }
}
