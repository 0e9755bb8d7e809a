/*
 * Models a job tag with first-level and second-level names and ids plus a selection flag. It is
 * built from JSON or from a Parcel. The Parcel form carries only the four strings.
 */
package com.torrerel.zcqapp.manage.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * 岗位标签 model
 *
 */

public class JobTagModel implements Parcelable {

    public String pName;    // 二级标签 标签名字
    public String name;     // 一级标签 标签名字
    public String pId;      // 二级 标签ID
    public String id;       // 一级 标签ID
    /**
     * Not written to the Parcel, so after a round trip it is always false.
     */
    public boolean checked = false; // 是不是被选中


    public static final Creator<JobTagModel> CREATOR = new Creator<JobTagModel>() {
        @Override
        public JobTagModel createFromParcel(Parcel in) {
            return new JobTagModel(in);
        }

        @Override
        public JobTagModel[] newArray(int size) {
            return new JobTagModel[size];
        }
    };

    public JobTagModel() {

    }

    /**
     * Mirrors writeToParcel order: pName, name, pId, id.
     */
    protected JobTagModel(Parcel in) {
        pName = in.readString();
        name = in.readString();
        pId = in.readString();
        id = in.readString();
    }

    public JobTagModel(JSONObject json) {
        parse(json);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(pName);
        parcel.writeString(name);
        parcel.writeString(pId);
        parcel.writeString(id);
    }

    /**
     * Uses the plain optString, so a missing key gives "" but a JSON null is not mapped to "",
     * unlike the optString helpers in the other models.
     */
    private void parse(JSONObject jsonObject) {
        try {
            id = jsonObject.optString("id");
            name = jsonObject.optString("name");
            pId = jsonObject.optString("pId");
            pName = jsonObject.optString("pName");
            checked = jsonObject.optBoolean("checked");

        } catch (Throwable e) {
        }
    }
}
