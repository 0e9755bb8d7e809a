/*
 * Holds one tag entry with id, name, level, parent and status, built from a JSON object or a
 * Parcel and written back in the same five-field order.
 */
package com.torrerel.zcqapp.main.model2;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class PostInfoTagModel implements Parcelable {

    public String id;
    public String name;
    public int level;
    public String parent;
    public int status;

    public PostInfoTagModel() {
    }

    public PostInfoTagModel(JSONObject jsonObject) {
        parse(jsonObject);
    }

    /**
     * Absent keys give empty strings and zero ints. A null object throws inside the try and is
     * swallowed, so the entry keeps null strings and zero ints.
     */
    private void parse(JSONObject jsonObject) {
        try {
            id = jsonObject.optString("id");
            name = jsonObject.optString("name");
            level = jsonObject.optInt("level");
            parent = jsonObject.optString("parent");
            status = jsonObject.optInt("status");
        } catch (Throwable e) {
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads these five values back in this exact order, so adding a
        // field means changing both places.
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeInt(this.level);
        dest.writeString(this.parent);
        dest.writeInt(this.status);
    }

    protected PostInfoTagModel(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.level = in.readInt();
        this.parent = in.readString();
        this.status = in.readInt();
    }

    public static final Creator<PostInfoTagModel> CREATOR = new Creator<PostInfoTagModel>() {
        @Override
        public PostInfoTagModel createFromParcel(Parcel source) {
            return new PostInfoTagModel(source);
        }

        @Override
        public PostInfoTagModel[] newArray(int size) {
            return new PostInfoTagModel[size];
        }
    };
}
