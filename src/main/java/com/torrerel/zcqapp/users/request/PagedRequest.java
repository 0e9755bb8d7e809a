/*
 * Request for ApiConstants.URL_PAGED with a fixed page size of 15 and the given page number as
 * query parameters; type 0.
 */
package com.torrerel.zcqapp.users.request;

import com.torrerel.zcqapp.base.ApiConstants;
import com.torrerel.zcqapp.base.net.RequestParams;

public class PagedRequest extends RequestParams {
    public PagedRequest(int page) {
        super(ApiConstants.URL_PAGED + new QueryBuilder().addParam("size", 15).addParam("page", page).build());
    }

    @Override
    public int getType() {
        return 0;
    }
}
