/*
 * Builds the all-countries request: a fixed address from ApiConstants, no parameters, so every
 * instance is the same.
 */
package com.torrerel.zcqapp.communal.request;

import com.torrerel.zcqapp.base.ApiConstants;
import com.torrerel.zcqapp.base.net.RequestParams;

/**
 * 全部国家
 */
public class AllStateRequest extends RequestParams {

    public AllStateRequest() {
        super(ApiConstants.ALL_STATE_URL);
    }

    @Override
    public int getType() {
        return 0;
    }
}
