/*
 * Request for ApiConstants.URL_GROUP with the constant query parameter group=1 appended by
 * QueryBuilder; getType reports 0.
 */
package com.torrerel.zcqapp.users.request;

import com.torrerel.zcqapp.base.ApiConstants;
import com.torrerel.zcqapp.base.net.RequestParams;

public class GroupRequest extends RequestParams {
    public GroupRequest() {
        super(ApiConstants.URL_GROUP + new RequestParams.QueryBuilder()
                .addParam("group", 1)
                .build());
    }

    @Override
    public int getType() {
        return 0;
    }
}
