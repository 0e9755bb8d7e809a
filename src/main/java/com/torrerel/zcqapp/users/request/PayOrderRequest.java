package com.torrerel.zcqapp.users.request;

import com.torrerel.zcqapp.base.ApiConstants;
import com.torrerel.zcqapp.base.net.RequestParams;

/**
 * The signed parameters of an Alipay authorization, for a withdrawal to Alipay.
 */
public class PayOrderRequest extends RequestParams {

    public PayOrderRequest() {
        super(ApiConstants.SERVER_URL + "/legacy/pay_order");
    }

    @Override
    public int getType() {
        return 0;
    }
}
