package com.torrerel.zcqapp.homepage.model;

import com.torrerel.zcqapp.users.model.PostTagModel;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * A success case as a company dynamic: the case itself plus the company, its headline, the
 * workplace and job types, and when it happened. expanded is list state; authType tells whether
 * the list was loaded for a verified user.
 */
public class DynamicModel extends NewVactoryModel {

    private String companyName;
    private String nameTitle;
    private String workAddress;
    private String time;
    private ArrayList<PostTagModel> posts = new ArrayList<>();
    private boolean expanded;
    private boolean authType;

    /**
     * Missing keys give "" and no posts.
     */
    public DynamicModel(JSONObject json) {
        userName = json.optString("userName");
        provinceName = json.optString("provinceName");
        jobName = json.optString("jobName");
        description = json.optString("description");
        companyName = json.optString("companyName");
        nameTitle = json.optString("nameTitle");
        workAddress = json.optString("workAddress");
        time = json.optString("time");
        JSONArray array = json.optJSONArray("posts");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                posts.add(new PostTagModel(array.optJSONObject(i)));
            }
        }
    }

    public DynamicModel(JSONObject json, boolean authType) {
        this(json);
        this.authType = authType;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getNameTitle() {
        return nameTitle;
    }

    public String getWorkAddress() {
        return workAddress;
    }

    public String getTime() {
        return time;
    }

    public ArrayList<PostTagModel> getPosts() {
        return posts;
    }

    /**
     * The post names joined with "、", e.g. "焊工、电工".
     */
    public String getPostName(ArrayList<PostTagModel> posts) {
        StringBuilder sb = new StringBuilder();
        for (PostTagModel post : posts) {
            if (sb.length() > 0) sb.append("、");
            sb.append(post.name);
        }
        return sb.toString();
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }
}
