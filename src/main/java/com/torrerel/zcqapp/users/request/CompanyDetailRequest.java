package com.torrerel.zcqapp.users.request;

import com.torrerel.zcqapp.base.ApiConstants;
import com.torrerel.zcqapp.base.net.RequestParams;

/**
 * The company verification that the signed-in user submitted before, to be corrected and sent
 * again.
 */
public class CompanyDetailRequest extends RequestParams {

    public CompanyDetailRequest() {
        super(ApiConstants.SERVER_URL + "/legacy/company_detail");
    }

    @Override
    public int getType() {
        return 0;
    }
}
