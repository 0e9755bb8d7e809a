package com.torrerel.zcqapp.users.request;

import com.torrerel.zcqapp.base.ApiConstants;
import com.torrerel.zcqapp.base.net.RequestParams;

/**
 * The consultant who looks after the signed-in company: name and mobile.
 */
public class CompanySupportRequest extends RequestParams {

    public CompanySupportRequest() {
        super(ApiConstants.SERVER_URL + "/legacy/company_support");
    }

    @Override
    public int getType() {
        return 0;
    }
}
