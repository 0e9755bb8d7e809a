package com.torrerel.zcqapp.postmanage.request;

import com.torrerel.zcqapp.base.ApiConstants;
import com.torrerel.zcqapp.base.net.RequestParams;

/**
 * The hot countries, each with the number of its jobs.
 */
public class AllStateRequest extends RequestParams {
    public AllStateRequest() {
        super(ApiConstants.SERVER_URL + "/nj/v1/tool/hotCountry");
    }

    @Override
    public int getType() {
        return 0;
    }
}
