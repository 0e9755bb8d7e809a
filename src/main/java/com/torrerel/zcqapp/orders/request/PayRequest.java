package com.torrerel.zcqapp.orders.request;

import com.torrerel.zcqapp.base.net.RequestParams;

/**
 * 提交支付订单（字段由调用方放入）
 */
public class PayRequest extends RequestParams {

    public PayRequest(String url) {
        super(url);
    }

    public void put(String key, Object value) {
        addParam(key, value);
    }
}
