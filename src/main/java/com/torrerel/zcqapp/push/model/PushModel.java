/*
 * Carries the title of one past push across a Parcel. The parcel holds only that one string, which
 * writeToParcel writes and the Parcel constructor, reached through CREATOR, reads back.
 */
package com.torrerel.zcqapp.push.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A past push message, kept in the cached push counts (PushMsgModel).
 */
public class PushModel implements Parcelable {

    public String title;

    public PushModel() {
    }

    protected PushModel(Parcel in) {
        // readString gives back null when writeToParcel wrote a null title.
        title = in.readString();
    }

    public static final Creator<PushModel> CREATOR = new Creator<PushModel>() {
        @Override
        public PushModel createFromParcel(Parcel in) {
            return new PushModel(in);
        }

        @Override
        public PushModel[] newArray(int size) {
            return new PushModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
    }
}
