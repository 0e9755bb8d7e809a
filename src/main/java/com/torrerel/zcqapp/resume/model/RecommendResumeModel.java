/*
 * Parses one résumé JSON object into public fields with the opt getters, so a missing key gives an
 * empty string, 0 or false rather than an exception. It then formats some fields as display text.
 * One class covers two JSON shapes, and the fields of whichever shape was not sent keep those
 * defaults.
 */
package com.torrerel.zcqapp.resume.model;

import android.text.TextUtils;

import com.torrerel.commonbase.util.gson.GsonUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One résumé of the business side's lists: the recommended résumés (name, sex, address, post
 * types, browsed or not) and the résumé lists of ResumeFragment (user name, work type, age,
 * education, counts, phone, tags).
 */
public class RecommendResumeModel {
    public String id;
    public String resumeId;
    public String avatar;
    public String name;
    public String sex;
    public String address;
    public long updateTime;
    public boolean isBrowse;
    public boolean looked;
    public String recommendType;
    public List<PostListModel> postTypes = new ArrayList<>();

    public String userName;
    public String workType;
    public String gender;
    public int age;
    public String education;
    public int workYears;
    public String nativePlace;
    public int height;
    public int weight;
    public String postAddress;
    public int applyCount;
    public int viewCount;
    public String skill;
    public String phone;
    public List<String> tags = new ArrayList<>();

    public RecommendResumeModel(JSONObject json) {
        id = json.optString("id");
        // When the resumeId key is absent, resumeId falls back to id.
        resumeId = json.optString("resumeId", id);
        avatar = json.optString("avatar");
        name = json.optString("name");
        sex = json.optString("sex");
        address = json.optString("address");
        updateTime = json.optLong("updateTime");
        isBrowse = json.optBoolean("isBrowse");
        // looked falls back to isBrowse, so JSON that carries only isBrowse still sets looked.
        looked = json.optBoolean("looked", isBrowse);
        // Unlike the other strings this one falls back to null, so callers can tell an absent
        // recommendType from an empty one.
        recommendType = json.optString("recommendType", null);
        JSONArray types = json.optJSONArray("postTypes");
        if (types != null) {
            // The array is turned back into text and parsed by Gson into PostListModel objects,
            // which replaces the empty default list.
            postTypes = GsonUtils.parseJsonArrayWithGson(types.toString(), PostListModel.class);
        }
        userName = json.optString("userName");
        workType = json.optString("workType");
        gender = json.optString("gender");
        age = json.optInt("age");
        education = json.optString("education");
        workYears = json.optInt("workYears");
        nativePlace = json.optString("nativePlace");
        height = json.optInt("height");
        weight = json.optInt("weight");
        postAddress = json.optString("postAddress");
        applyCount = json.optInt("applyCount");
        viewCount = json.optInt("viewCount");
        skill = json.optString("skill");
        phone = json.optString("phone");
        JSONArray tagArray = json.optJSONArray("tags");
        // Checking for null inside the loop condition means a missing tags key leaves the list
        // empty.
        for (int i = 0; tagArray != null && i < tagArray.length(); i++) {
            tags.add(tagArray.optString(i));
        }
    }

    public String getEducationText() {
        return TextUtils.isEmpty(education) ? "学历未填写" : education;
    }

    public String getWorkYearsText() {
        // A workYears of 3 gives "3年经验"; 0 or less gives the no-experience text.
        return workYears > 0 ? workYears + "年经验" : "无经验";
    }

    public String getHeightText() {
        // The two leading spaces let the height follow other text directly; 0 or less gives an
        // empty string, so nothing is added.
        return height > 0 ? "  " + height + "cm" : "";
    }

    public String getWeightText() {
        return weight > 0 ? "  " + weight + "kg" : "";
    }

    public String getTagText() {
        // Joins the tags with single spaces; with no tags the result is an empty string.
        return TextUtils.join(" ", tags);
    }
}
