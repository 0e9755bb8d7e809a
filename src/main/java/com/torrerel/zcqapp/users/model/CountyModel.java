/*
 * Maps one county or district JSON object onto public fields, together with the city it belongs
 * to.
 */
package com.torrerel.zcqapp.users.model;

import org.json.JSONObject;

/**
 * 县/区实体类
 */
public class CountyModel {


    public String id;
    public long createTime;
    public long modifyTime;
    public String name;
    public String code;

    public CityModel cityModel;

    public CountyModel() {
    }

    public CountyModel(JSONObject json) {
        parse(json);
    }

    private void parse(JSONObject json) {
        try {
            id = json.optString("id");
            createTime = json.optLong("createTime");
            modifyTime = json.optLong("modifyTime");
            name = json.optString("name");
            code = json.optString("code");
            // cityModel always gets a new CityModel, even when there is no city key. Any exception
            // in parse leaves the fields after it at their defaults.
            cityModel = new CityModel(json.optJSONObject("city"));

        } catch (Throwable th) {

        }
    }
}
