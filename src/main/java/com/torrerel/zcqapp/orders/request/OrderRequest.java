/*
 * Builds a type-0 request either to the fixed recommend path under the server URL or to any URL
 * the caller supplies.
 */
package com.torrerel.zcqapp.orders.request;

import com.torrerel.zcqapp.base.ApiConstants;
import com.torrerel.zcqapp.base.net.RequestParams;

/**
 * 可随订单一起购买的服务（不带地址时），或给定地址的订单信息
 */
public class OrderRequest extends RequestParams {

    public OrderRequest() {
        super(ApiConstants.SERVER_URL + "/unionorder/v1/recommend");
    }

    public OrderRequest(String url) {
        super(url);
    }

    @Override
    public int getType() {
        return 0;
    }
}
