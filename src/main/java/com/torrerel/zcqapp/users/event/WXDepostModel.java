/*
 * Holds an open id, head image URL and balance, built from a JSON object or a Parcel and written
 * back to a Parcel for passing between Android components.
 */
package com.torrerel.zcqapp.users.event;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class WXDepostModel implements Parcelable {
    public String openId;
    public String headimgurl;
    public double balance;


    public WXDepostModel() {

    }

    /**
     * Only the two id and image keys are read, so balance stays 0.0; a null object is caught
     * silently, leaving both strings null.
     */
    public WXDepostModel(JSONObject xml) {
        try {
            openId = xml.optString("wechatOpenId");
            headimgurl = xml.optString("headImgUrl");
        } catch (Throwable throwable) {
        }
    }

    protected WXDepostModel(Parcel in) {
        openId = in.readString();
        headimgurl = in.readString();
        balance = in.readDouble();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same order as the Parcel constructor: two strings, then the double.
        dest.writeString(openId);
        dest.writeString(headimgurl);
        dest.writeDouble(balance);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<WXDepostModel> CREATOR = new Creator<WXDepostModel>() {
        @Override
        public WXDepostModel createFromParcel(Parcel in) {
            return new WXDepostModel(in);
        }

        @Override
        public WXDepostModel[] newArray(int size) {
            return new WXDepostModel[size];
        }
    };
}
