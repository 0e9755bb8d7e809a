package com.torrerel.zcqapp.communal.model;

import android.os.Parcel;

/**
 * A job tag, as {@link com.torrerel.zcqapp.users.model.PostTagModel}, with accessors for the
 * screens that copy tags from other models.
 */
public class PostTagModel extends com.torrerel.zcqapp.users.model.PostTagModel {

    public PostTagModel() {
    }

    protected PostTagModel(Parcel in) {
        super(in);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * The id in its text form, e.g. "12".
     */
    public void setId(String id) {
        this.id = Long.parseLong(id);
    }

    public static final Creator<PostTagModel> CREATOR = new Creator<PostTagModel>() {
        @Override
        public PostTagModel createFromParcel(Parcel source) {
            return new PostTagModel(source);
        }

        @Override
        public PostTagModel[] newArray(int size) {
            return new PostTagModel[size];
        }
    };
}
