/*
 * Request for the fixed ApiConstants.BASE_ENDPOINT_URL. It takes no arguments, adds no parameters,
 * and getType returns 0.
 */
package com.torrerel.zcqapp.postmanage.request;

import com.torrerel.zcqapp.base.ApiConstants;
import com.torrerel.zcqapp.base.net.RequestParams;

public class BaseEndpointRequest extends RequestParams {
    public BaseEndpointRequest() {
        super(ApiConstants.BASE_ENDPOINT_URL);
    }

    @Override
    public int getType() {
        return 0;
    }
}
