/*
 * Copies headImgUrl and alipayUserId from a JSON object into public fields; optString yields an
 * empty string for a missing key, and a null object is caught silently, leaving both null.
 */
package com.torrerel.zcqapp.users.model;

import org.json.JSONObject;

public class AlipayModel {
    public String headImgUrl;
    public String alipayUserId;

    public AlipayModel() {
    }

    public AlipayModel(JSONObject jsonObject) {
        parse(jsonObject);
    }

    private void parse(JSONObject jsonObject) {
        try {
            headImgUrl = jsonObject.optString("headImgUrl");
            alipayUserId = jsonObject.optString("alipayUserId");
        } catch (Throwable throwable) {
        }
    }
}
