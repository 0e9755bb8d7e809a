package com.torrerel.zcqapp.users.net;

import com.torrerel.zcqapp.base.ApiConstants;
import com.torrerel.zcqapp.base.net.RequestParams;

/**
 * The signed-in user's verification details: name, e-mail, avatar and company.
 */
public class AuthInfoRequest extends RequestParams {

    public AuthInfoRequest() {
        super(ApiConstants.SERVER_URL + "/legacy/auth_info");
    }

    @Override
    public int getType() {
        return 0;
    }
}
