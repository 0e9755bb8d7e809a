/*
 * Holds five strings (id, name, mobile, avatar and roles), filled from JSON or from a Parcel and
 * written back to a Parcel. The JSON lookups use optString, so a missing key gives an empty string
 * and a parse failure is swallowed.
 */
package com.torrerel.zcqapp.users.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.torrerel.zcqapp.utils.DebugConfig;

import org.json.JSONObject;

public class CompanySupportModel implements Parcelable{
    private String id;
    private String name;
    private String mobile;
    private String avatar;
    private String roles;

    public CompanySupportModel() {

    }

    public CompanySupportModel(JSONObject jsonObject) {
        parseJson(jsonObject);
    }

    /**
     * Reads avatar before mobile, the reverse of their field order, because writeToParcel writes
     * them in that order. Changing only one side would silently exchange the two values, since
     * both are strings.
     */
    protected CompanySupportModel(Parcel in) {
        id = in.readString();
        name = in.readString();
        avatar = in.readString();
        mobile = in.readString();
        roles = in.readString();
    }

    /**
     * A Throwable, such as the one a null obj causes on the first lookup, stops the remaining
     * setters and is printed only when DebugConfig.debug is true.
     */
    private void parseJson(JSONObject obj){
        try {
            setId(obj.optString("id"));
            setName(obj.optString("name"));
            setAvatar(obj.optString("avatar"));
            setMobile(obj.optString("mobile"));
            setRoles(obj.optString("roles"));
        } catch (Throwable e) {
            if (DebugConfig.debug) {
                e.printStackTrace();
            }
        }
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    /**
     * roles is kept as the single string the JSON gave; nothing here splits or checks it.
     */
    public void setRoles(String roles) {
        this.roles = roles;
    }

    public static final Creator<CompanySupportModel> CREATOR = new Creator<CompanySupportModel>() {
        @Override
        public CompanySupportModel createFromParcel(Parcel in) {
            return new CompanySupportModel(in);
        }

        @Override
        public CompanySupportModel[] newArray(int size) {
            return new CompanySupportModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(avatar);
        dest.writeString(mobile);
        dest.writeString(roles);
    }
}
