/*
 * Builds a flat record of twelve public fields from a JSONObject, reading each key with an opt
 * lookup so missing keys fall back to defaults rather than throwing.
 */
package com.torrerel.zcqapp.homepage.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class HomeReadModel implements Parcelable {

    public HomeReadModel() {

    }

    /**
     * Missing keys leave numbers at 0 and strings empty; a null jsonObject throws inside the try
     * and is swallowed, leaving every field null or 0.
     */
    public HomeReadModel(JSONObject jsonObject) {
        try {
            id = jsonObject.optLong("id");
            title = jsonObject.optString("title");
            summary = jsonObject.optString("summary");
            content = jsonObject.optString("content");
            author = jsonObject.optString("author");
            source = jsonObject.optString("source");
            cover = jsonObject.optString("cover");
            readCount = jsonObject.optInt("readCount");
            status = jsonObject.optInt("status");
            praiseCount = jsonObject.optInt("praiseCount");
            commentCount = jsonObject.optInt("commentCount");
            createAt = jsonObject.optLong("createAt");
        } catch (Throwable ignored) {
        }
    }

    /**
     * These fields are public and unchecked, so callers may read or overwrite them directly after
     * construction.
     */
    public long id;
    public String title;
    public String summary;
    public String content;
    public String author;
    public String source;
    public String cover;
    public int readCount;
    public int status;
    public int praiseCount;
    public int commentCount;
    public long createAt;

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Parcelable.Creator<HomeReadModel> CREATOR = new Parcelable.Creator<HomeReadModel>() {
        @Override
        public HomeReadModel createFromParcel(Parcel source) {
            return new HomeReadModel(source);
        }

        @Override
        public HomeReadModel[] newArray(int size) {
            return new HomeReadModel[size];
        }
    };

    protected HomeReadModel(Parcel in) {
    }
}
