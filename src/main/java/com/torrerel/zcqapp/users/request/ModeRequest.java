/*
 * Request for the fixed ApiConstants.URL_MODE address without query parameters; getType reports 2.
 */
package com.torrerel.zcqapp.users.request;

import com.torrerel.zcqapp.base.ApiConstants;
import com.torrerel.zcqapp.base.net.RequestParams;

public class ModeRequest extends RequestParams {
    public ModeRequest() {
        super(ApiConstants.URL_MODE);
    }

    @Override
    public int getType() {
        return 2;
    }
}
