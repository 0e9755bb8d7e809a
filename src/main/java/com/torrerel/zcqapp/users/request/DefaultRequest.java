/*
 * Request for the fixed ApiConstants.URL_DEFAULT address, with no query parameters, whose getType
 * reports 0.
 */
package com.torrerel.zcqapp.users.request;

import com.torrerel.zcqapp.base.ApiConstants;
import com.torrerel.zcqapp.base.net.RequestParams;

public class DefaultRequest extends RequestParams {
    public DefaultRequest() {
        super(ApiConstants.URL_DEFAULT);
    }

    @Override
    public int getType() {
        return 0;
    }
}
