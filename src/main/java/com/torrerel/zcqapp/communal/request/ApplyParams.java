/*
 * Builds the apply request: the constructor fixes the address, and callers add every field through
 * put before it is sent.
 */
package com.torrerel.zcqapp.communal.request;

import com.torrerel.zcqapp.base.ApiConstants;
import com.torrerel.zcqapp.base.net.RequestParams;

/**
 * 报名：应聘一个岗位（jobId），用自己的简历（resumeId 为空）或工友的简历，guwenId 为顾问。Posted as a form.
 */
public class ApplyParams extends RequestParams {

    public ApplyParams() {
        super(ApiConstants.SERVER_URL + "/legacy/apply_job_url");
    }

    public void put(String key, Object value) {
        addParam(key, value);
    }

    /**
     * Type 1 makes this the only request in this package with that type.
     */
    @Override
    public int getType() {
        return 1;
    }
}
