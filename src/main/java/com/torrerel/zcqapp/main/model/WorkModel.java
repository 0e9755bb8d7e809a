/*
 * Holds one post, built either field by field with setters or from a job list row's JSON. The JSON
 * constructor fills the list fields along with id, address, salaries and time. name, number and
 * tags are set only through setters. wid, title, status, prices and counts come only from JSON,
 * except commentCount, which also has a setter. Getters return the fields as stored, with no
 * conversion.
 */
package com.torrerel.zcqapp.main.model;

import com.torrerel.zcqapp.communal.model.PostTagModel;

import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A post as the business side hands it on when one is picked for a chat: its id, name, salary
 * range, address, publish time, number and tags. The old job lists read it from their rows: title,
 * place, prices, counts, state (AUDITING, OFF, ON) and whether its company is qualified.
 */
public class WorkModel implements Serializable {
    private String id;
    private String name;
    private int minSalary;
    private int maxSalary;
    private String address;
    private long publishTime;
    private String number;
    /**
     * Starts as an empty list, so it is not null unless setTags is given null.
     */
    private ArrayList<PostTagModel> tags = new ArrayList<>();
    private String wid;
    private String title;
    private String addressShow;
    private String status;
    private boolean qualification;
    private String daiPrice;
    private String zhiPrice;
    private String baoPrice;
    private int browseCount;
    private int commentCount;
    private int employCount;

    public WorkModel() {
    }

    public WorkModel(JSONObject json) {
        // Missing keys give "" from optString and 0 or false from optInt, optLong and optBoolean,
        // so a row with gaps still builds.
        id = json.optString("id");
        wid = json.optString("wid");
        title = json.optString("title");
        address = json.optString("address");
        addressShow = json.optString("addressShow");
        minSalary = json.optInt("minSalary");
        maxSalary = json.optInt("maxSalary");
        // The publish time is read from the row's createTime key, and getTime returns it.
        publishTime = json.optLong("createTime");
        status = json.optString("status");
        qualification = json.optBoolean("qualification");
        daiPrice = json.optString("daiPrice");
        zhiPrice = json.optString("zhiPrice");
        baoPrice = json.optString("baoPrice");
        browseCount = json.optInt("browseCount");
        commentCount = json.optInt("commentCount");
        employCount = json.optInt("employCount");
    }

    public String getId() {
        return id;
    }

    public String getWid() {
        return wid;
    }

    public String getTitle() {
        return title;
    }

    public String getAddress() {
        return address;
    }

    public String getAddressShow() {
        return addressShow;
    }

    public int getMinSalary() {
        return minSalary;
    }

    public int getMaxSalary() {
        return maxSalary;
    }

    public long getTime() {
        return publishTime;
    }

    public String getStatus() {
        return status;
    }

    public boolean hasQualification() {
        return qualification;
    }

    public String getDaiPrice() {
        return daiPrice;
    }

    public String getZhiPrice() {
        return zhiPrice;
    }

    public String getBaoPrice() {
        return baoPrice;
    }

    public int getBrowseCount() {
        return browseCount;
    }

    public int getCommentCount() {
        return commentCount;
    }

    /**
     * commentCount is the only count with a setter, so a list can change it in place without
     * reading the row again.
     */
    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public int getEmployCount() {
        return employCount;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setMinSalary(int minSalary) {
        this.minSalary = minSalary;
    }

    public void setMaxSalary(int maxSalary) {
        this.maxSalary = maxSalary;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setPublishTime(long publishTime) {
        this.publishTime = publishTime;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setTags(ArrayList<PostTagModel> tags) {
        this.tags = tags;
    }
}
