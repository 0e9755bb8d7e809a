/*
 * Request for ApiConstants.URL_CURSOR carrying nextId as the "cursor" query parameter, appended by
 * QueryBuilder; getType reports 0.
 */
package com.torrerel.zcqapp.users.request;

import com.torrerel.zcqapp.base.ApiConstants;
import com.torrerel.zcqapp.base.net.RequestParams;

public class CursorRequest extends RequestParams {
    public CursorRequest(int nextId) {
        super(ApiConstants.URL_CURSOR + new RequestParams.QueryBuilder().addParam("cursor", nextId).build());
    }

    @Override
    public int getType() {
        return 0;
    }
}
