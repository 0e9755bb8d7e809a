/*
 * Builds the request that checks whether one nickname is free; the nickname, added when
 * constructed, is its only parameter.
 */
package com.torrerel.zcqapp.communal.request;

import com.torrerel.zcqapp.base.ApiConstants;
import com.torrerel.zcqapp.base.net.RequestParams;

/**
 * 花名是否可用（data 为 true 时可用）
 */
public class NicknameCheckRequest extends RequestParams {

    public NicknameCheckRequest(String nickname) {
        super(ApiConstants.SERVER_URL + "/legacy/nickname_check_url");
        addParam("nickname", nickname);
    }

    @Override
    public int getType() {
        return 0;
    }
}
