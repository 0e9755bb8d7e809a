package com.torrerel.zcqapp.communal.model;

import org.json.JSONObject;

/**
 * The evaluation another one answers; only its writer is shown ("回复 name: ...").
 */
public class EvaluateParentModel {

    private String userName;

    public EvaluateParentModel(JSONObject json) {
        userName = json.optString("userName");
    }

    public String getUserName() {
        return userName;
    }
}
