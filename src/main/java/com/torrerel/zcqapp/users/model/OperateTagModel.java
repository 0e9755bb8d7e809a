/*
 * One configuration entry of k, v and url strings, built from a config-array element or from a
 * Parcel.
 */
package com.torrerel.zcqapp.users.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class OperateTagModel implements Parcelable {

    private String k;

    private String v;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    private String url;


    /**
     * Empty instance with all three strings null, to be filled through the setters.
     */
    public OperateTagModel() {
    }
    public OperateTagModel(JSONObject jsonObject) {
        parse(jsonObject);
    }
    /**
     * optString turns a missing key into an empty string, so none of the three fields is null
     * after JSON parsing.
     */
    private void parse(JSONObject jo) {
        setK(jo.optString("k"));
        setV(jo.optString("v"));
        setUrl(jo.optString("url"));
    }


    public String getK() {
        return k;
    }

    public void setK(String k) {
        this.k = k;
    }

    public String getV() {
        return v;
    }

    public void setV(String v) {
        this.v = v;
    }

    public static final Creator<OperateTagModel> CREATOR = new Creator<OperateTagModel>() {

        public OperateTagModel createFromParcel(Parcel source) {
            return new OperateTagModel(source);
        }

        public OperateTagModel[] newArray(int size) {
            return new OperateTagModel[size];
        }
    };

    /**
     * Writes k, v, url; the Parcel constructor reads them back in that same order, so both sides
     * must change together.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(k);
        dest.writeString(v);
        dest.writeString(url);
    }

    protected OperateTagModel(Parcel in) {
        k = in.readString();
        v = in.readString();
        url = in.readString();
    }

    public int describeContents() {
        return 0;
    }
}
