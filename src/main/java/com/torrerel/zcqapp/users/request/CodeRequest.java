/*
 * Request for ApiConstants.URL_CODE with the given code appended by QueryBuilder as the "code"
 * query parameter; getType reports 0.
 */
package com.torrerel.zcqapp.users.request;

import com.torrerel.zcqapp.base.ApiConstants;
import com.torrerel.zcqapp.base.net.RequestParams;

public class CodeRequest extends RequestParams {
    public CodeRequest(String requestCode) {
        super(ApiConstants.URL_CODE + new RequestParams.QueryBuilder().addParam("code", requestCode).build());
    }

    @Override
    public int getType() {
        return 0;
    }
}
