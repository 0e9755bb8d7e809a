/*
 * Request parameters for the order pay info URL by default, or a given URL, reporting type 1.
 */
package com.torrerel.zcqapp.orders.request;

import com.torrerel.zcqapp.base.ApiConstants;
import com.torrerel.zcqapp.base.net.RequestParams;

public class ServiceOrderType extends RequestParams {

    public ServiceOrderType() {
        super(ApiConstants.ORDER_PAY_INFO_URL);
    }

    public ServiceOrderType(String url) {
        super(url);
    }

    @Override
    public int getType() {
        return 1;
    }
}
