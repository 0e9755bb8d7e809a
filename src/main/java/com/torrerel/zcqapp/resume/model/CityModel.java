package com.torrerel.zcqapp.resume.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * City list flattened from letter groups. Each record's sortLetters is its group's code, not a
 * field of the record.
 */
public class CityModel {

    public String code;
    public List<Record> records;

    public CityModel(JSONObject object) {
        parse(object);
    }

    /**
     * Expects the group array itself. A missing key or wrong type throws, is caught, and leaves
     * the records parsed so far.
     */
    public CityModel(JsonElement json) {
        try {
            records = new ArrayList<>();
            JsonArray jrs = json.getAsJsonArray();
            for (int i = 0; i < jrs.size(); i++) {
                JsonObject jsonObject = jrs.get(i).getAsJsonObject();
                JsonArray jrs2 = jsonObject.getAsJsonArray("records");
                for (int i2 = 0; i2 < jrs2.size(); i2++) {
                    JsonObject jsonObject2 = jrs2.get(i2).getAsJsonObject();
                    Record record = new Record();
                    record.id = jsonObject2.get("id").getAsInt();
                    record.name = jsonObject2.get("name").getAsString();
                    record.pinyin = jsonObject2.get("pinyin").getAsString();
                    record.level = jsonObject2.get("level").getAsInt();
                    record.parent = jsonObject2.get("parent").getAsInt();
                    record.status = jsonObject2.get("status").getAsInt();
                    record.sortLetters = jsonObject.get("code").getAsString();
                    records.add(record);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Expects the groups under "data". Any failure is caught and leaves records partial, possibly
     * without the leading all-cities entry.
     */
    private void parse(JSONObject json) {
        try {
            records = new ArrayList<>();
            JSONArray jrs = json.getJSONArray("data");
            for (int i = 0; i < jrs.length(); i++) {
                JSONObject jsonObject = jrs.getJSONObject(i);
                JSONArray jrs2 = jsonObject.getJSONArray("records");
                for (int i2 = 0; i2 < jrs2.length(); i2++) {
                    JSONObject jsonObject2 = jrs2.getJSONObject(i2);
                    Record record = new Record();
                    record.id = jsonObject2.getInt("id");
                    record.name = jsonObject2.getString("name");
                    record.pinyin = jsonObject2.getString("pinyin");
                    record.level = jsonObject2.getInt("level");
                    record.parent = jsonObject2.getInt("parent");
                    record.status = jsonObject2.getInt("status");
                    record.sortLetters = jsonObject.getString("code");
                    records.add(record);
                }
            }

            // 首项不是字母分组时移除
            char ch = records.get(0).sortLetters.charAt(0);
            if (!(ch >= 'A' && ch <= 'Z')) {
                records.remove(0);
            }

            // Always inserted at index 0 with id 0, so id 0 marks the all-cities choice.
            Record allRecord = new Record();
            allRecord.sortLetters = "选择城市";
            allRecord.name = "全部城市";
            allRecord.id = 0;
            records.add(0, allRecord);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static class Record implements Parcelable, Serializable, Cloneable {
        public int id;
        public String name;
        public String pinyin;
        public int level;
        public int parent;
        public int status;
        public String sortLetters;

        @Override
        public Object clone() throws CloneNotSupportedException {
            return super.clone();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Write order must match the read order in Record(Parcel).
         */
        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeInt(this.id);
            parcel.writeString(this.name);
            parcel.writeString(this.pinyin);
            parcel.writeInt(this.level);
            parcel.writeInt(this.parent);
            parcel.writeInt(this.status);
            parcel.writeString(this.sortLetters);
        }

        public Record() {
        }

        protected Record(Parcel in) {
            this.id = in.readInt();
            this.name = in.readString();
            this.pinyin = in.readString();
            this.level = in.readInt();
            this.parent = in.readInt();
            this.status = in.readInt();
            this.sortLetters = in.readString();
        }

        public static final Creator<Record> CREATOR = new Creator<Record>() {
            @Override
            public Record createFromParcel(Parcel source) {
                return new Record(source);
            }

            @Override
            public Record[] newArray(int size) {
                return new Record[size];
            }
        };
    }
}
