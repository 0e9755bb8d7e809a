/*
 * Holds one applicant's identity, gender, name, age and whether the applicant is the current user.
 * It is filled from JSON through parse and carried between Android components by Parcel. The
 * Parcel constructor reads fields in exactly the order writeToParcel writes them.
 */
package com.torrerel.zcqapp.manage.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * 申请者信息
 */

public class ApplymentUserModel implements Parcelable {
    public boolean isOwn;     //是否是自己
    public String userGender; //用户性别
    public String userName;   //用户名字
    public String userId;     //用户ID
    public String userAge;    //用户年龄


    public static final Creator<ApplymentUserModel> CREATOR = new Creator<ApplymentUserModel>() {
        @Override
        public ApplymentUserModel createFromParcel(Parcel in) {
            return new ApplymentUserModel(in);
        }

        @Override
        public ApplymentUserModel[] newArray(int size) {
            return new ApplymentUserModel[size];
        }
    };
    public ApplymentUserModel() {

    }

    public ApplymentUserModel(JSONObject object) {
        parse(object);
    }

    /**
     * Reads in the same order writeToParcel writes: flag byte, gender, name, id, age. Any
     * reordering on one side shifts every later field.
     */
    protected ApplymentUserModel(Parcel in) {
        isOwn = in.readByte() != 0;
        userGender = in.readString();
        userName = in.readString();
        userId = in.readString();
        userAge = in.readString();
    }

    /**
     * Returns "" both for a missing key and for an explicit JSON null, so fields never hold the
     * literal text of a null.
     */
    public static String optString(JSONObject jsonObject, String key) {
        if (jsonObject.isNull(key)) {
            return "";
        }
        return jsonObject.optString(key, "");
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeByte((byte) (isOwn ? 1 : 0));
        parcel.writeString(userGender);
        parcel.writeString(userName);
        parcel.writeString(userId);
        parcel.writeString(userAge);
    }

    /**
     * A null object makes the first call throw; the catch swallows it and every field keeps its
     * default (false or null).
     */
    private void parse(JSONObject object) {
        try {
            isOwn = object.optBoolean("isOwn");
            userGender = optString(object, "userGender");
            userName = optString(object, "userName");
            userId = optString(object, "userId");
            userAge = optString(object, "userAge");

        } catch (Throwable e) {
        }
    }
}
