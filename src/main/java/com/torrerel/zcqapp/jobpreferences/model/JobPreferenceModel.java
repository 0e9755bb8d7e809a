package com.torrerel.zcqapp.jobpreferences.model;

import android.text.TextUtils;

import java.util.ArrayList;

/**
 * The wanted jobs picked in the job type picker: their names and ids, in the same order; for a
 * job filter also the countries and home provinces (names and ids) and the pay option, kept so
 * that each picker opens again on them.
 */
public class JobPreferenceModel {
    private ArrayList<String> postList = new ArrayList<>();
    private ArrayList<String> postIdList = new ArrayList<>();
    private ArrayList<String> states = new ArrayList<>();
    private ArrayList<String> stateIds = new ArrayList<>();
    private ArrayList<String> provinces = new ArrayList<>();
    private ArrayList<String> provinceIds = new ArrayList<>();
    private int salaryId = -1;

    public ArrayList<String> getPostList() {
        return postList;
    }

    public void setPostList(ArrayList<String> postList) {
        this.postList = postList;
    }

    public ArrayList<String> getPostIdList() {
        return postIdList;
    }

    public void setPostIdList(ArrayList<String> postIdList) {
        this.postIdList = postIdList;
    }

    /** The ids as the server takes them: "12,34". */
    public String joinPostIds(ArrayList<String> ids) {
        return ids == null ? "" : TextUtils.join(",", ids);
    }

    /** The names as the form shows them: "焊工、厨师". */
    public String joinPostNames(ArrayList<String> names) {
        return names == null ? "" : TextUtils.join("、", names);
    }

    public ArrayList<String> getStates() {
        return states;
    }

    public void setStates(ArrayList<String> states) {
        this.states = states;
    }

    public ArrayList<String> getStateIds() {
        return stateIds;
    }

    public void setStateIds(ArrayList<String> stateIds) {
        this.stateIds = stateIds;
    }

    public ArrayList<String> getProvinces() {
        return provinces;
    }

    public void setProvinces(ArrayList<String> provinces) {
        this.provinces = provinces;
    }

    public ArrayList<String> getProvinceIds() {
        return provinceIds;
    }

    public void setProvinceIds(ArrayList<String> provinceIds) {
        this.provinceIds = provinceIds;
    }

    public int getSalaryId() {
        return salaryId;
    }

    public void setSalaryId(int salaryId) {
        this.salaryId = salaryId;
    }
}
