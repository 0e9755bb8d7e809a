package com.torrerel.zcqapp.ranking.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 抽奖/上榜公告：parsed from a "reported" push's extra, its id the push's version, and handed on
 * in the PUSH_MSGCOUNT_REFRSH_UI_ACTION broadcast.
 */
public class RankingModel implements Parcelable {

    private String id;

    public RankingModel() {
    }

    protected RankingModel(Parcel in) {
        id = in.readString();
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
