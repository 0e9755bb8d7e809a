/*
 * Holds a list of untyped items and makes it Parcelable by writing it with Parcel.writeList and
 * reading it back in the Parcel constructor. The class is built the same way as IndexListModel,
 * but it is a separate type with its own CREATOR, so the two cannot be unparcelled as each other.
 */
package com.torrerel.zcqapp.postmanage.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 功能描述：故事
 */
public class IndexStoryModle implements Parcelable {

    public ArrayList<Object> items = new ArrayList<>();

    public IndexStoryModle() {
    }

    protected IndexStoryModle(Parcel in) {
        items = new ArrayList<>();
        // The list is read with this class's class loader and must match the single writeList call
        // in writeToParcel.
        in.readList(items, IndexStoryModle.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(items);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<IndexStoryModle> CREATOR = new Creator<IndexStoryModle>() {

        @Override
        public IndexStoryModle createFromParcel(Parcel in) {
            return new IndexStoryModle(in);
        }

        @Override
        public IndexStoryModle[] newArray(int size) {
            return new IndexStoryModle[size];
        }
    };

}
