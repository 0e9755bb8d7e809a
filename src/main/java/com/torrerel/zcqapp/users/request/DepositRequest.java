package com.torrerel.zcqapp.users.request;

import com.torrerel.zcqapp.base.ApiConstants;
import com.torrerel.zcqapp.base.net.RequestParams;

/**
 * The Alipay account that an authorization result names, which a withdrawal goes to.
 */
public class DepositRequest extends RequestParams {

    public DepositRequest(String result) {
        super(ApiConstants.SERVER_URL + "/legacy/deposit" + new RequestParams.QueryBuilder().addParam("result", result).build());
    }

    @Override
    public int getType() {
        return 0;
    }
}
