package com.torrerel.zcqapp.orders.model;

import com.torrerel.zcqapp.paylibrary.waypay.WxPayModel;

import org.json.JSONObject;

/**
 * The answer to an order's pay request: resultCode 6004 when the rest goes to a pay app (with the
 * Alipay order text and the WeChat order), 6005 when the order is paid already.
 */
public class PayInfo {
    public int resultCode;
    public String alipayOrder;
    private final JSONObject weixinParams;

    public PayInfo(JSONObject json) {
        resultCode = json.optInt("resultCode");
        alipayOrder = json.optString("alipayOrder");
        weixinParams = json.optJSONObject("weixinParams");
    }

    public WxPayModel getWeixinParams() {
        return weixinParams == null ? null : new WxPayModel(weixinParams);
    }
}
