/*
 * Holds one post entry (id, name, level, parent, status) and passes it between Android components
 * as a Parcel. writeToParcel and the Parcel constructor must keep the same field order (id, name,
 * level, parent, status), because the values are read back by position.
 */
package com.torrerel.zcqapp.resume.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class PostListModel implements Parcelable {

    public int id;
    public String name;
    public int level;
    public int parent;
    public int status;
    /**
     * The Parcel methods neither write nor read children, so a copy rebuilt through CREATOR has it
     * null.
     */
    public List<?> children;


    protected PostListModel(Parcel in) {
        id = in.readInt();
        name = in.readString();
        level = in.readInt();
        parent = in.readInt();
        status = in.readInt();
    }

    public static final Creator<PostListModel> CREATOR = new Creator<PostListModel>() {
        @Override
        public PostListModel createFromParcel(Parcel in) {
            return new PostListModel(in);
        }

        @Override
        public PostListModel[] newArray(int size) {
            return new PostListModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(id);
        parcel.writeString(name);
        parcel.writeInt(level);
        parcel.writeInt(parent);
        parcel.writeInt(status);
    }
}
