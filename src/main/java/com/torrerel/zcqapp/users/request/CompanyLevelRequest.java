package com.torrerel.zcqapp.users.request;

import com.torrerel.zcqapp.base.ApiConstants;
import com.torrerel.zcqapp.base.net.RequestParams;

/**
 * The signed-in company's level and the rights that come with it.
 */
public class CompanyLevelRequest extends RequestParams {

    public CompanyLevelRequest() {
        super(ApiConstants.SERVER_URL + "/legacy/company_level");
    }

    @Override
    public int getType() {
        return 0;
    }
}
