package com.torrerel.zcqapp.postmanage.model;

import org.json.JSONObject;

/**
 * One job series of the curated (operated) job areas: id, name, its icon or picture and its job
 * counts.
 */
public class OperateModel {
    private long id;
    private String name;
    private String icon;
    private String imageUrl;
    private int jobNum;
    private int count;

    public OperateModel(JSONObject obj) {
        if (obj == null) {
            return;
        }
        id = obj.optLong("id");
        name = obj.optString("name");
        icon = obj.optString("icon");
        imageUrl = obj.optString("imageUrl");
        jobNum = obj.optInt("jobNum");
        count = obj.optInt("count");
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getJobNum() {
        return jobNum;
    }

    public int getCount() {
        return count;
    }
}
