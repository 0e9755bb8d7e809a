/*
 * Holds the nickname read from a JSON object and starts as "".
 */
package com.torrerel.zcqapp.communal.model;

import org.json.JSONObject;

/**
 * 评价时使用的花名
 */
public class EvaluateNameModel {
    private String nickname = "";

    public void parse(JSONObject json) {
        // A null object keeps the previous nickname; a key that is absent sets "".
        if (json != null) {
            nickname = json.optString("nickname");
        }
    }

    public String getNickname() {
        return nickname;
    }
}
