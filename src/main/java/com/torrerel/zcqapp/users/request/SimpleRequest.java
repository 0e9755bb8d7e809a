/*
 * Request for the fixed ApiConstants.URL_SIMPLE address, adding no query parameters, with getType
 * reporting 0.
 */
package com.torrerel.zcqapp.users.request;

import com.torrerel.zcqapp.base.ApiConstants;
import com.torrerel.zcqapp.base.net.RequestParams;

public class SimpleRequest extends RequestParams {
    public SimpleRequest() {
        super(ApiConstants.URL_SIMPLE);
    }

    @Override
    public int getType() {
        return 0;
    }
}
