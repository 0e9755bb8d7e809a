/*
 * Holds one country entry read from a JSON object: a job count, a name and a query string.
 */
package com.torrerel.zcqapp.communal.model;

import org.json.JSONObject;

/**
 * 描述 :所有国家model
 */
public class AllStateModel {
    public int jobTotal;
    public String name;
    public String queryStr;

    public AllStateModel() {
    }

    public AllStateModel(JSONObject object) {
        parse(object);
    }

    /**
     * Missing keys yield 0 or empty strings. A null argument throws inside the try and is
     * swallowed, so all fields keep their Java defaults.
     */
    private void parse(JSONObject jsonObject) {
        try {
            jobTotal = jsonObject.optInt("jobTotal",0);
            name = jsonObject.optString("name");
            queryStr = jsonObject.optString("queryStr","");
        } catch (Throwable throwable) {

        }
    }
}
