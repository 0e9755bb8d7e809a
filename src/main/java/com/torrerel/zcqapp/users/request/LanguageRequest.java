/*
 * Request for ApiConstants.URL_LANGUAGE with the caller's language string appended by QueryBuilder
 * as the "language" query parameter; getType reports 0.
 */
package com.torrerel.zcqapp.users.request;

import com.torrerel.zcqapp.base.ApiConstants;
import com.torrerel.zcqapp.base.net.RequestParams;

public class LanguageRequest extends RequestParams {
    public LanguageRequest(String language) {
        super(ApiConstants.URL_LANGUAGE + new RequestParams.QueryBuilder()
                .addParam("language", language)
                .build());
    }

    @Override
    public int getType() {
        return 0;
    }
}
