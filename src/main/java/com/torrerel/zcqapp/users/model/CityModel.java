/*
 * Builds a city from a JSON object, including a nested ProvinceModel built from the province
 * entry; the empty catch keeps whatever was set before a failure.
 */
package com.torrerel.zcqapp.users.model;

import org.json.JSONObject;

/**
 * 城市model
 */

public class CityModel {
    public String id;
    public long createTime;
    public long modifyTime;
    public String name;
    public String code;
    public ProvinceModel provinceModel;

    public CityModel() {

    }

    public CityModel(JSONObject jsonObject) {
        parse(jsonObject);
    }

    private void parse(JSONObject jsonObject) {
        try {
            id = jsonObject.optString("id");
            createTime = jsonObject.optLong("createTime");
            modifyTime = jsonObject.optLong("modifyTime");
            name = jsonObject.optString("name");
            code = jsonObject.optString("code");
            // optJSONObject returns null when province is absent or not an object, and
            // ProvinceModel receives that null; this runs last, so a failure here keeps the fields
            // above.
            provinceModel = new ProvinceModel(jsonObject.optJSONObject("province"));
        } catch (Throwable throwable) {
        }
    }
}
