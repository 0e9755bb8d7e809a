/*
 * Builds a request to a URL the caller gives, carrying a rebate's new price and remark as two
 * parameters; getType returns 1.
 */
package com.torrerel.zcqapp.applyjob.request;

import com.torrerel.zcqapp.base.net.RequestParams;

/**
 * Sets a rebate's amount and remark.
 */
public class RebateUpdateRequest extends RequestParams {
    public RebateUpdateRequest(String url, int price, String remark) {
        super(url);
        addParam("price", price);
        addParam("remark", remark);
    }

    @Override
    public int getType() {
        return 1;
    }
}
