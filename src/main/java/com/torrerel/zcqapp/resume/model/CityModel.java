/*
 * Flattens a city list grouped by letter into one flat list of Record objects. It can read from
 * two sources: a Gson element that is itself the array of groups, or an org.json object that holds
 * that array under "data". Each group carries a "code" and a "records" array, and every city
 * copies its group's code into sortLetters. Only the org.json path then drops the first record if
 * its code does not start with a letter and inserts a synthetic "all cities" entry at index 0.
 * Both paths print and swallow any exception, so records keeps whatever was added before the
 * failure.
 */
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

public class CityModel {

    public String code;
    public List<Record> records;

    public CityModel(JSONObject object) {
        parse(object);
    }

    public CityModel(JsonElement json) {
        try {
            // Created before any parsing, so records is non-null even when the input is malformed.
            records = new ArrayList<>();
            JsonArray groupArray = json.getAsJsonArray();
            for (int i = 0; i < groupArray.size(); i++) {
                JsonObject groupJson = groupArray.get(i).getAsJsonObject();
                JsonArray cityArray = groupJson.getAsJsonArray("records");
                for (int j = 0; j < cityArray.size(); j++) {
                    JsonObject cityJson = cityArray.get(j).getAsJsonObject();
                    Record record = new Record();
                    // A missing key makes get return null and the call throw NullPointerException;
                    // the catch then stops parsing, and the cities added so far are kept.
                    record.id = cityJson.get("id").getAsInt();
                    record.name = cityJson.get("name").getAsString();
                    record.pinyin = cityJson.get("pinyin").getAsString();
                    record.level = cityJson.get("level").getAsInt();
                    record.parent = cityJson.get("parent").getAsInt();
                    record.status = cityJson.get("status").getAsInt();
                    // Each city takes its group's code, so a group {code:"B", records:[two
                    // cities]} yields two Records with sortLetters "B".
                    record.sortLetters = groupJson.get("code").getAsString();
                    records.add(record);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void parse(JSONObject json) {
        try {
            records = new ArrayList<>();
            // The strict org.json getters throw JSONException on a missing key or a wrong type,
            // and that skips every remaining group as well as the steps after the loops.
            JSONArray groupArray = json.getJSONArray("data");
            for (int i = 0; i < groupArray.length(); i++) {
                JSONObject groupJson = groupArray.getJSONObject(i);
                JSONArray cityArray = groupJson.getJSONArray("records");
                for (int j = 0; j < cityArray.length(); j++) {
                    JSONObject cityJson = cityArray.getJSONObject(j);
                    Record record = new Record();
                    record.id = cityJson.getInt("id");
                    record.name = cityJson.getString("name");
                    record.pinyin = cityJson.getString("pinyin");
                    record.level = cityJson.getInt("level");
                    record.parent = cityJson.getInt("parent");
                    record.status = cityJson.getInt("status");
                    record.sortLetters = groupJson.getString("code");
                    records.add(record);
                }
            }

            // 首项不是字母分组时移除
            char ch = records.get(0).sortLetters.charAt(0);
            // Only the uppercase range A–Z counts as a letter here. Only one record is removed,
            // even when the leading group held several cities. An empty list makes get(0) throw,
            // and the catch then skips the "all cities" entry.
            if (!(ch >= 'A' && ch <= 'Z')) {
                records.remove(0);
            }

            // The synthetic entry has id 0, a null pinyin, level, parent and status left at 0, and
            // a heading text in sortLetters instead of a letter.
            Record allRecord = new Record();
            allRecord.sortLetters = "选择城市";
            allRecord.name = "全部城市";
            allRecord.id = 0;
            // Inserted after the removal, so the synthetic entry always ends up first when this
            // point is reached.
            records.add(0, allRecord);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * One city entry. It can be passed through a Parcel, serialized or cloned, and sortLetters
     * holds the code of the group it came from.
     */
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
            // A shallow field copy is enough, because every field is a primitive or an immutable
            // String.
            return super.clone();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            // The write order (id, name, pinyin, level, parent, status, sortLetters) must match
            // the read order in Record(Parcel) exactly. Otherwise the fields are read back into
            // the wrong places.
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

        /**
         * Used by Parcel to rebuild Records through the parcel constructor.
         */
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
