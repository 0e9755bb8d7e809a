/*
 * Builds the request that sets a new nickname: the same address as NicknameRequest, with a
 * nickname parameter and type 2 instead of 0.
 */
package com.torrerel.zcqapp.communal.request;

import com.torrerel.zcqapp.base.ApiConstants;
import com.torrerel.zcqapp.base.net.RequestParams;

/**
 * 修改花名
 */
public class UserNameUpdateRequest extends RequestParams {

    public UserNameUpdateRequest(String nickname) {
        super(ApiConstants.SERVER_URL + "/legacy/nickname_url");
        addParam("nickname", nickname);
    }

    @Override
    public int getType() {
        return 2;
    }
}
