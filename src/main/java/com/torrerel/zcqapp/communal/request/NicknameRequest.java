/*
 * Builds the request for the user's current nickname; it has no parameters and shares its address
 * with UserNameUpdateRequest, which differs in type.
 */
package com.torrerel.zcqapp.communal.request;

import com.torrerel.zcqapp.base.ApiConstants;
import com.torrerel.zcqapp.base.net.RequestParams;

/**
 * 当前用户的花名
 */
public class NicknameRequest extends RequestParams {

    public NicknameRequest() {
        super(ApiConstants.SERVER_URL + "/legacy/nickname_url");
    }

    @Override
    public int getType() {
        return 0;
    }
}
