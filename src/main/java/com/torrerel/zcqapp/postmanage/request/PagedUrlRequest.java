/*
 * Appends a page parameter, and optionally a countryId, to a URL supplied by the caller. getType
 * returns 0.
 */
package com.torrerel.zcqapp.postmanage.request;

import com.torrerel.zcqapp.base.net.RequestParams;

/**
 * 在url后附加page等参数
 */
public class PagedUrlRequest extends RequestParams {
    /**
     * The result of build is concatenated to url with no separator added here.
     */
    public PagedUrlRequest(String url, int page) {
        super(url + new QueryBuilder()
                .addParam("page", page)
                .build());
    }

    public PagedUrlRequest(String url, int page,long countryId) {
        super(url + new QueryBuilder()
                .addParam("page", page)
                .addParam("countryId", countryId)
                .build());
    }

    @Override
    public int getType() {
        return 0;
    }
}
