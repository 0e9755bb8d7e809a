/*
 * Holds a name and two integer codes, type and status, read from JSON with defaults. It is carried
 * across components as a Parcel of one string followed by two ints.
 */
package com.torrerel.zcqapp.users.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * 微信绑定实体
 */
public class WxBindModel implements Parcelable {
    private String name;
    private int type;
    private int status;

    public WxBindModel() {
    }

    public WxBindModel(JSONObject jsonObject) {
        parseJson(jsonObject);
    }

    /**
     * Missing keys give "" and 0. Any Throwable is printed every time, with no DebugConfig.debug
     * check, and a null obj leaves all fields unset.
     */
    private void parseJson(JSONObject obj) {
        try {
            setName(obj.optString("name"));
            setType(obj.optInt("type"));
            setStatus(obj.optInt("status"));
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * type must be read before status, matching writeToParcel. Both are ints, so a swap would not
     * fail; it would silently exchange their values.
     */
    protected WxBindModel(Parcel in) {
        name = in.readString();
        type = in.readInt();
        status = in.readInt();
    }

    public static final Creator<WxBindModel> CREATOR = new Creator<WxBindModel>() {
        @Override
        public WxBindModel createFromParcel(Parcel in) {
            return new WxBindModel(in);
        }

        @Override
        public WxBindModel[] newArray(int size) {
            return new WxBindModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeInt(type);
        dest.writeInt(status);
    }
}
