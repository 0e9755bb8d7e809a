package com.torrerel.zcqapp.paylibrary.waypay;

import org.json.JSONObject;

/**
 * One offered pay method from the pay list: payType (2 Alipay, 4 WeChat, 6 wallet balance, 18
 * deposit balance...) and fee, the amount available or due for it, as text.
 */
public class WayPayModel {
    private int payType;
    private String fee;

    public WayPayModel(JSONObject obj) {
        if (obj == null) {
            return;
        }
        payType = obj.optInt("payType");
        fee = obj.optString("fee", "0");
    }

    public int getPayType() {
        return payType;
    }

    public String getFee() {
        return fee;
    }
}
