package com.torrerel.zcqapp.ranking.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A ranking announcement (push "reported"): parsed from the push's extra JSON, its id taken from
 * the push, and handed on in a broadcast.
 */
public class RankingModel implements Parcelable {
    private String id;

    public RankingModel() {
    }

    protected RankingModel(Parcel in) {
        id = in.readString();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public static final Creator<RankingModel> CREATOR = new Creator<RankingModel>() {
        @Override
        public RankingModel createFromParcel(Parcel in) {
            return new RankingModel(in);
        }

        @Override
        public RankingModel[] newArray(int size) {
            return new RankingModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
    }
}
