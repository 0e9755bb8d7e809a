/*
 * Holds one language tag (id, name, level, parent and the exta text), built from a JSON object or
 * read back from a Parcel, and writable to a Parcel or by Java serialization.
 */
package com.torrerel.zcqapp.users.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

import org.json.JSONObject;

public class LanguageTagModel implements Parcelable, Serializable {

    public long id;
    public String name;
    public int level;
    public int parent;
    public String exta;


    public LanguageTagModel() {
    }

    public LanguageTagModel(JSONObject json) {
        parse(json);
    }

    /**
     * A missing key gives 0 or an empty string. An exception leaves the later fields at their
     * defaults.
     */
    private void parse(JSONObject json) {

        try {
            id = json.optLong("id");
            name = json.optString("name");
            level = json.optInt("level");
            parent = json.optInt("parent");
            // exta stays text here. FriendModel parses it as a 1-based index into the ResumeModel
            // level list, so "1" picks the first level name.
            exta = json.optString("exta");

        } catch (Throwable th) {

        }
    }


    /**
     * Reads id, name, level, parent and exta in the same order writeToParcel writes them. Both
     * sides must change together.
     */
    protected LanguageTagModel(Parcel in) {
        id = in.readLong();
        name = in.readString();
        level = in.readInt();
        parent = in.readInt();
        exta = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeInt(level);
        dest.writeInt(parent);
        dest.writeString(exta);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<LanguageTagModel> CREATOR = new Creator<LanguageTagModel>() {
        @Override
        public LanguageTagModel createFromParcel(Parcel in) {
            return new LanguageTagModel(in);
        }

        @Override
        public LanguageTagModel[] newArray(int size) {
            return new LanguageTagModel[size];
        }
    };
}
