/*
 * Parcelable pair of StoryModel values, one left and one right. The Parcel constructor reads them
 * in the same order writeToParcel writes them, so the two methods must change together; either
 * value may be null.
 */
package com.torrerel.zcqapp.postmanage.model;

import android.os.Parcel;
import android.os.Parcelable;

public class AboardContentModle implements Parcelable {
    public StoryModel leftAboardModle;
    public StoryModel rightAboardModle;

    public AboardContentModle() {
    }

    protected AboardContentModle(Parcel in) {
        // Both reads use StoryModel's class loader, which unparcelling needs to rebuild the nested
        // objects.
        leftAboardModle = in.readParcelable(StoryModel.class.getClassLoader());
        rightAboardModle = in.readParcelable(StoryModel.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeParcelable(leftAboardModle,i);
        parcel.writeParcelable(rightAboardModle, i);
    }

    public static final Creator<AboardContentModle> CREATOR = new Creator<AboardContentModle>() {
        @Override
        public AboardContentModle createFromParcel(Parcel in) {
            return new AboardContentModle(in);
        }

        @Override
        public AboardContentModle[] newArray(int size) {
            return new AboardContentModle[size];
        }
    };
}
