/*
 * Builds search requests: with no argument it targets the default search URL, and with a string it
 * appends that string as the q query parameter.
 */
package com.torrerel.zcqapp.manage.request;

import com.torrerel.zcqapp.base.ApiConstants;
import com.torrerel.zcqapp.base.net.RequestParams;

/**
 * 搜索
 */
public class SearchRequest extends RequestParams{
    public SearchRequest(){
        super(ApiConstants.DEFAULT_SEARCH_URL);
    }

    public SearchRequest(String q){
        super(ApiConstants.SEARCH_URL + new QueryBuilder()
                .addParam("q", q).build()
        );
    }

    @Override
    public int getType() {
        return 0;
    }
}
