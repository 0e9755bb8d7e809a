/*
 * Request for ApiConstants.CURSOR_LIST_URL carrying one cursor parameter. getType returns 0.
 */
package com.torrerel.zcqapp.postmanage.request;

import com.torrerel.zcqapp.base.ApiConstants;
import com.torrerel.zcqapp.base.net.RequestParams;

/**
 * 按cursor分页的请求
 */
public class CursorRequest extends RequestParams {
    /**
     * The URL is the constant concatenated directly with whatever build returns; no separator is
     * added here.
     */
    public CursorRequest(long cursor) {
        super(ApiConstants.CURSOR_LIST_URL + new QueryBuilder()
                .addParam("cursor", cursor)
                .build());
    }

    @Override
    public int getType() {
        return 0;
    }
}
