/*
 * A request bound to the default API URL that is always ready and reports type 1, the same type as
 * RequestParams.
 */
package com.torrerel.zcqapp.base.net;

import com.torrerel.zcqapp.base.ApiConstants;

public class DefaultRequest extends RequestParams {

    public DefaultRequest() {
        super(ApiConstants.DEFAULT_REQUEST_URL);
    }

    @Override
    public int getType() {
        return 1;
    }

    @Override
    public boolean isReady() {
        return true;
    }
}
