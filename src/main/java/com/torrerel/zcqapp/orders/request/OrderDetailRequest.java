package com.torrerel.zcqapp.orders.request;

import com.torrerel.zcqapp.base.ApiConstants;
import com.torrerel.zcqapp.base.net.RequestParams;

/**
 * An order's state after a pay app has answered (GET; data is the order).
 */
public class OrderDetailRequest extends RequestParams {

    public OrderDetailRequest(String orderId) {
        super(ApiConstants.SERVER_URL + "/legacy/order_detail_url/" + orderId);
    }

    @Override
    public int getType() {
        return 0;
    }
}
