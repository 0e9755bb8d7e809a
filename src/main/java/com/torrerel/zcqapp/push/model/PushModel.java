package com.torrerel.zcqapp.push.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 历史消息：a past push kept in PushMsgModel's count cache, which is parcelled and serialised with it.
 */
public class PushModel implements Parcelable, Serializable {

    public PushModel() {
    }

    protected PushModel(Parcel in) {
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
    }
}
