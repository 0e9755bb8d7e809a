/*
 * Holds a tag read from JSON and carries it, with its selection flag, through Android Parcels.
 * writeToParcel and the Parcel constructor must write and read the same fields in the same order:
 * id, name, then checked as one byte.
 */
package com.torrerel.zcqapp.postmanage.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * A job or company tag: id and name. checked is the client's selection state in tag pickers.
 */
public class TagModel implements Parcelable {
    private long id;
    private String name;
    public boolean checked;

    public TagModel() {
    }

    public TagModel(JSONObject obj) {
        // A null object leaves id 0 and name null; missing keys give 0 and an empty string.
        if (obj == null) {
            return;
        }
        id = obj.optLong("id");
        name = obj.optString("name");
    }

    protected TagModel(Parcel in) {
        id = in.readLong();
        name = in.readString();
        // Any nonzero byte reads as checked; writeToParcel writes only 1 or 0.
        checked = in.readByte() != 0;
    }

    public static final Creator<TagModel> CREATOR = new Creator<TagModel>() {
        @Override
        public TagModel createFromParcel(Parcel in) {
            return new TagModel(in);
        }

        @Override
        public TagModel[] newArray(int size) {
            return new TagModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeByte((byte) (checked ? 1 : 0));
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }
}
