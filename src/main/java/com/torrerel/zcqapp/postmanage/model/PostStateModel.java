package com.torrerel.zcqapp.postmanage.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * One group of the country list: its index code (a letter, or a label such as "热门国家"), the
 * number of countries and the countries themselves.
 */
public class PostStateModel {
    private String code;
    private int count;
    private ArrayList<RecordsModel> records = new ArrayList<>();

    public PostStateModel() {
    }

    public PostStateModel(JSONObject obj) {
        if (obj == null) {
            return;
        }
        code = obj.optString("code");
        count = obj.optInt("count");
        JSONArray array = obj.optJSONArray("records");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                records.add(new RecordsModel(array.optJSONObject(i)));
            }
        }
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public ArrayList<RecordsModel> getRecords() {
        return records;
    }

    public void setRecords(ArrayList<RecordsModel> records) {
        this.records = records;
    }
}
