/*
 * Request for one job by id: it appends a jobId query string, built by QueryBuilder, to
 * ApiConstants.JOB_BY_ID_URL and reports request type 0.
 */
package com.torrerel.zcqapp.jobdetails.url;

import com.torrerel.zcqapp.base.ApiConstants;
import com.torrerel.zcqapp.base.net.RequestParams;

public class JobIdUrl extends RequestParams {

    public JobIdUrl(String jobId) {
        super(ApiConstants.JOB_BY_ID_URL
                + new QueryBuilder()
                .addParam("jobId", jobId)
                .build()
        );
    }

    @Override
    public int getType() {
        return 0;
    }
}
