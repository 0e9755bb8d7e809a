/*
 * Holds one WeChat payment order as plain string fields and can fill them from a JSON object. The
 * JSON keys match the field names, except that the key package is stored in packageValue.
 */
package com.torrerel.zcqapp.paylibrary.waypay;

import com.torrerel.zcqapp.paylibrary.utils.LogUtil;

import org.json.JSONObject;

/**
 * 微信支付model
 */

public class WxPayModel {
    public String packageValue;
    public String appid;
    public String sign;
    public String partnerid;
    public String prepayid;
    public String noncestr;
    public String timestamp;
    /**
     * This field is not read from the JSON, so it stays null unless it is set directly.
     */
    public String mOrderPayId;//微信支付id

    public WxPayModel() {

    }

    /**
     * optString yields an empty string for a missing key rather than throwing, so absent keys
     * become empty fields, which WXPay.doPay then rejects. A null obj throws inside the try and is
     * swallowed, leaving every field null.
     */
    public WxPayModel(JSONObject obj) {
        try {
            packageValue = obj.optString("package");
            appid = obj.optString("appid");
            sign = obj.optString("sign");
            partnerid = obj.optString("partnerid");
            prepayid = obj.optString("prepayid");
            noncestr = obj.optString("noncestr");
            timestamp = obj.optString("timestamp");
        } catch (Throwable e) {
            if (LogUtil.LOGGABLE) {
                e.printStackTrace();
            }
        }
    }
}
