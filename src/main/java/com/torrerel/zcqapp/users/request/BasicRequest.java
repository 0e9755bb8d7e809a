/*
 * Request for the fixed ApiConstants.URL_BASIC address with no query parameters; getType reports
 * 0.
 */
package com.torrerel.zcqapp.users.request;

import com.torrerel.zcqapp.base.ApiConstants;
import com.torrerel.zcqapp.base.net.RequestParams;

public class BasicRequest extends RequestParams {
    public BasicRequest() {
        super(ApiConstants.URL_BASIC);
    }

    @Override
    public int getType() {
        return 0;
    }
}
