/*
 * Wraps a list of untyped items as a Parcelable so the list can travel inside an Intent or Bundle.
 * writeToParcel writes the list with Parcel.writeList, and the Parcel constructor reads it back in
 * the same order. Every element must be a type that Parcel.writeList accepts.
 */
package com.torrerel.zcqapp.postmanage.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class IndexListModel implements Parcelable {

    public ArrayList<Object> items = new ArrayList<>();

    public IndexListModel() {
    }

    protected IndexListModel(Parcel in) {
        items = new ArrayList<>();
        // Element classes are resolved through this class's class loader, so the read must mirror
        // the single writeList call.
        in.readList(items, IndexListModel.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(items);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<IndexListModel> CREATOR = new Creator<IndexListModel>() {

        @Override
        public IndexListModel createFromParcel(Parcel in) {
            return new IndexListModel(in);
        }

        @Override
        public IndexListModel[] newArray(int size) {
            return new IndexListModel[size];
        }
    };

}
