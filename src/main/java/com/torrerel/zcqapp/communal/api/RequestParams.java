/*
 * Builds the job-refresh request: the constructor fixes the address, callers add each field
 * through put, and getType gives the base class its type.
 */
package com.torrerel.zcqapp.communal.api;

import com.torrerel.zcqapp.base.ApiConstants;

/**
 * 刷新职位（seekerJobId、switchStatus）
 */
public class RequestParams extends com.torrerel.zcqapp.base.net.RequestParams {

    public RequestParams() {
        super(ApiConstants.SERVER_URL + "/legacy/job_refresh_url");
    }

    /**
     * Passes each key and value straight to the base class's addParam.
     */
    public void put(String key, Object value) {
        addParam(key, value);
    }

    @Override
    public int getType() {
        return 2;
    }
}
