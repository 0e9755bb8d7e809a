package com.torrerel.zcqapp.jobpreferences.model;

import android.text.TextUtils;

import java.util.ArrayList;

/**
 * The wanted jobs picked in the job type picker: their names and ids, in the same order.
 */
public class JobPreferenceModel {
    private ArrayList<String> postList = new ArrayList<>();
    private ArrayList<String> postIdList = new ArrayList<>();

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
}
