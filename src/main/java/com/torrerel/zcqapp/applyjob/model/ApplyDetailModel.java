/*
 * Parsed once from a JSON object into fields that only getters expose.
 */
package com.torrerel.zcqapp.applyjob.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The conclusion an employer asks of an application: when it was asked, its explanation, its
 * pictures and its status (4: refused).
 */
public class ApplyDetailModel {
    private long createTime;
    private String describe;
    private ArrayList<String> picPath = new ArrayList<>();
    private int status;

    /**
     * The opt getters never throw on a missing key: createTime and status default to 0, describe
     * to "", and a missing picPath array leaves the list empty.
     */
    public ApplyDetailModel(JSONObject json) {
        createTime = json.optLong("createTime");
        describe = json.optString("describe");
        status = json.optInt("status");
        JSONArray pics = json.optJSONArray("picPath");
        if (pics != null) {
            for (int i = 0; i < pics.length(); i++) {
                picPath.add(pics.optString(i));
            }
        }
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getDescribe() {
        return describe;
    }

    /**
     * Returns the internal list itself, so a caller's changes show in the model.
     */
    public ArrayList<String> getPicPath() {
        return picPath;
    }

    public int getStatus() {
        return status;
    }
}
