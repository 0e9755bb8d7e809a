/*
 * Request parameters for a caller-supplied URL, reporting type 0.
 */
package com.torrerel.zcqapp.orders.request;

import com.torrerel.zcqapp.base.net.RequestParams;

public class DefaultOrderType extends RequestParams {

    public DefaultOrderType(String url) {
        super(url);
    }

    @Override
    public int getType() {
        return 0;
    }
}
