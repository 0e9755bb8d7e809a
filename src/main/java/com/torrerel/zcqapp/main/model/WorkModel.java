package com.torrerel.zcqapp.main.model;

import com.torrerel.zcqapp.communal.model.PostTagModel;

import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A post as the business side hands it on when one is picked for a chat: its id, name, salary
 * range, address, publish time, number and tags. The old company page reads one from a job's JSON,
 * with its country, prices, counts and qualification.
 */
public class WorkModel implements Serializable {
    private String id;
    private String name;
    private int minSalary;
    private int maxSalary;
    private String address;
    private long publishTime;
    private String number;
    private ArrayList<PostTagModel> tags = new ArrayList<>();
    private String addressShow;
    private String daiPrice;
    private String zhiPrice;
    private String baoPrice;
    private long browseCount;
    private long commentCount;
    private long employCount;
    private boolean qualification;

    public WorkModel() {
    }

    /**
     * A job as the server holds it; missing keys give "" or 0.
     */
    public WorkModel(JSONObject json) {
        id = json.optString("id");
        name = json.optString("name");
        minSalary = json.optInt("salary");
        maxSalary = json.optInt("salaryHigh");
        address = json.optString("workAddress");
        addressShow = json.optString("countryName");
        publishTime = json.optLong("modifyTime");
        daiPrice = json.optString("channelPrice");
        zhiPrice = json.optString("listPrice");
        baoPrice = json.optString("deposit");
        browseCount = json.optLong("browseNumber");
        commentCount = json.optLong("comment");
        employCount = json.optLong("applyment");
        qualification = json.optBoolean("qualification");
    }

    public String getWid() {
        return id;
    }

    public String getTitle() {
        return name;
    }

    public int getMinPrice() {
        return minSalary;
    }

    public int getMaxPrice() {
        return maxSalary;
    }

    public String getAddressText() {
        return address;
    }

    public String getAddressShow() {
        return addressShow;
    }

    public long getTime() {
        return publishTime;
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

    public long getBrowseCount() {
        return browseCount;
    }

    public long getCommentCount() {
        return commentCount;
    }

    public long getEmployCount() {
        return employCount;
    }

    public boolean hasQualification() {
        return qualification;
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
