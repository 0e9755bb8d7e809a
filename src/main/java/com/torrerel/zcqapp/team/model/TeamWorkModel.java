/*
 * Parses one job card of the team from a JSONObject with the opt getters. Salaries and prices stay
 * strings as the server sends them, and createTime stays a raw long. There are no setters, so a
 * changed job means parsing a new instance.
 */
package com.torrerel.zcqapp.team.model;

import org.json.JSONObject;

/**
 * A job that the team recruits for, as its card shows it.
 */
public class TeamWorkModel {

    private String id;
    private String name;
    private String salary;
    private String salaryHigh;
    private String employeeName;
    private String workAddress;
    private long createTime;
    /**
     * Read with optBoolean, so a missing key gives false.
     */
    private boolean qualification;
    private String channelPrice;
    private String listPrice;

    public TeamWorkModel(JSONObject jsonObject) {
        id = jsonObject.optString("id");
        name = jsonObject.optString("name");
        salary = jsonObject.optString("salary");
        salaryHigh = jsonObject.optString("salaryHigh");
        employeeName = jsonObject.optString("employeeName");
        workAddress = jsonObject.optString("workAddress");
        // A missing or non-numeric createTime reads as 0.
        createTime = jsonObject.optLong("createTime");
        // optBoolean also accepts the strings "true" and "false", ignoring case. Any other value
        // gives false.
        qualification = jsonObject.optBoolean("qualification");
        // optString keeps a numeric JSON value as its text, so 12.5 becomes "12.5". A missing key
        // becomes an empty string, not null.
        channelPrice = jsonObject.optString("channelPrice");
        listPrice = jsonObject.optString("listPrice");
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getSalary() {
        return salary;
    }

    public String getSalaryHigh() {
        return salaryHigh;
    }

    public String getEmployeeName() {
        return employeeName;
    }

    public String getWorkAddress() {
        return workAddress;
    }

    public long getCreateTime() {
        return createTime;
    }

    public boolean isQualification() {
        return qualification;
    }

    public String getChannelPrice() {
        return channelPrice;
    }

    public String getListPrice() {
        return listPrice;
    }
}
