package com.torrerel.zcqapp.orders.request;

import com.torrerel.zcqapp.base.ApiConstants;
import com.torrerel.zcqapp.base.net.RequestParams;

/**
 * 提交支付订单（字段由调用方放入）; or an order paid with the balance part and the rest through
 * the pay type (ALIPAY_APP, WEIXIN_APP).
 */
public class PayRequest extends RequestParams {

    public PayRequest(String url) {
        super(url);
    }

    public PayRequest(double balance, double remain, String orderId, String payType) {
        super(ApiConstants.SERVER_URL + "/legacy/order_alipay_url");
        addParam("balance", balance);
        addParam("remain", remain);
        addParam("orderId", orderId);
        addParam("payType", payType);
    }

    public void put(String key, Object value) {
        addParam(key, value);
    }
}
