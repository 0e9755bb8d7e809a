package com.torrerel.zcqapp.postmanage.model;

import org.json.JSONObject;

/**
 * A country (state) as listed by the hot-country and all-country requests: the dictionary fields
 * of a place plus its picture and open job count (jobNum, as text). Filled by Gson or from a
 * JSONObject.
 */
public class AllStateModel {
    private long id;
    private String name;
    private long parent;
    private int level;
    private String pinyin;
    private String icon;
    private String exta;
    private String imageUrl;
    private String jobNum;

    public AllStateModel() {
    }

    public AllStateModel(JSONObject obj) {
        if (obj == null) {
            return;
        }
        id = obj.optLong("id");
        name = obj.optString("name");
        parent = obj.optLong("parent");
        level = obj.optInt("level");
        pinyin = obj.optString("pinyin");
        icon = obj.optString("icon");
        exta = obj.optString("exta");
        imageUrl = obj.optString("imageUrl");
        jobNum = obj.optString("jobNum", "0");
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public long getParent() {
        return parent;
    }

    public int getLevel() {
        return level;
    }

    public String getPinyin() {
        return pinyin;
    }

    public String getIcon() {
        return icon;
    }

    public String getExta() {
        return exta;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getJobNum() {
        return jobNum;
    }
}
