/*
 * Request parameters for a caller-supplied URL, reporting type 0.
 */
package com.torrerel.zcqapp.orders.request;

import com.torrerel.zcqapp.base.net.RequestParams;

public class AltOrderType extends RequestParams {

    public AltOrderType(String url) {
        super(url);
    }

    @Override
    public int getType() {
        return 0;
    }
}
