package com.torrerel.zcqapp.paylibrary.waypay;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answer of the pay request (/pay/v2/pay): payCode tells what happens next (200 or 800 paid from
 * the balance, 400 or 600 go on to the third-party SDK) and orderInfo is the signed order for that
 * SDK: the Alipay order string, or for WeChat the JSON of the pay request.
 */
public class OrderModel {
    private int payCode;
    private String orderInfo;

    public OrderModel(JSONObject obj) {
        if (obj == null) {
            return;
        }
        payCode = obj.optInt("payCode");
        orderInfo = obj.optString("orderInfo");
    }

    public int getPayCode() {
        return payCode;
    }

    public String getOrderInfo() {
        return orderInfo;
    }

    /**
     * The WeChat pay request read from orderInfo, or null when orderInfo is not a JSON object.
     */
    public WxPayModel getwxPayModel() {
        try {
            return new WxPayModel(new JSONObject(orderInfo));
        } catch (JSONException | NullPointerException e) {
            return null;
        }
    }
}
