/*
 * Tag record with id, name, level and parent, which can be filled from JSON, passed through a
 * Parcel or stored by Java serialization.
 */
package com.torrerel.zcqapp.users.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 职位标签
 */
public class PostTagModel implements Parcelable ,Serializable{

    public long id;
    /**
     * 标签名称
     */
    public String name;

    public int level;

    public int parent;

    public PostTagModel(JSONObject jo) {
        parse(jo);
    }

    public PostTagModel(){}

    /**
     * Missing keys give 0 or an empty name; a null jo throws at the first read, and the catch
     * leaves all fields at their defaults.
     */
    private void parse(JSONObject jo) {
        try {
            id = jo.optLong("id");
            name = jo.optString("name");
            level = jo.optInt("level");
            parent = jo.optInt("parent");

        } catch (Throwable e) {
        }
    }


    public static final Creator<PostTagModel> CREATOR = new Creator<PostTagModel>() {

        public PostTagModel createFromParcel(Parcel source) {
            return new PostTagModel(source);
        }

        public PostTagModel[] newArray(int size) {
            return new PostTagModel[size];
        }
    };

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeInt(level);
        dest.writeInt(parent);

    }

    /**
     * The read order long, string, int, int mirrors writeToParcel exactly.
     */
    protected PostTagModel(Parcel in) {
        id = in.readLong();
        name = in.readString();
        level = in.readInt();
        parent = in.readInt();
    }

    @Override
    public String toString() {
        // For id 7, name Cook, level 2 and parent 1 this yields [id=7/name=Cook/level=2/parent=1];
        // a null name prints as null.
        return "[id="+id+"/name="+name+"/level="+level+"/parent="+parent+"]";
    }

    public int describeContents() {
        return 0;
    }
}
