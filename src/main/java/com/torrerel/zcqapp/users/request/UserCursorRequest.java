/*
 * Request for ApiConstants.URL_USER_CURSOR with uid, cursor and type appended by QueryBuilder in
 * that order. The type argument is only a query value; getType still reports 0.
 */
package com.torrerel.zcqapp.users.request;

import com.torrerel.zcqapp.base.ApiConstants;
import com.torrerel.zcqapp.base.net.RequestParams;

public class UserCursorRequest extends RequestParams {

    public UserCursorRequest(String uid, int type, long cursor) {
        super(ApiConstants.URL_USER_CURSOR + new QueryBuilder().addParam("uid", uid).addParam("cursor", cursor).addParam("type", type).build());
    }

    @Override
    public int getType() {
        return 0;
    }
}
