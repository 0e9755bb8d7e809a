/*
 * Builds a request whose address carries jobId and viewChannelId query parameters, appended either
 * to ApiConstants.JOB_VIEW_URL or to a base address the caller supplies. Both constructors report
 * request type 0.
 */
package com.torrerel.zcqapp.jobdetails.url;

import com.torrerel.zcqapp.base.ApiConstants;
import com.torrerel.zcqapp.base.net.RequestParams;

public class JobViewUrl extends RequestParams {

    public JobViewUrl(String jobId, String viewChannelId) {
        super(ApiConstants.JOB_VIEW_URL
                + new QueryBuilder()
                .addParam("jobId", jobId)
                .addParam("viewChannelId", viewChannelId)
                .build()
        );
    }

    /**
     * Takes the same parameters as above, but the caller's base address replaces the default
     * endpoint.
     */
    public JobViewUrl(String baseUrl, String jobId, String viewChannelId) {
        super(baseUrl
                + new QueryBuilder()
                .addParam("jobId", jobId)
                .addParam("viewChannelId", viewChannelId)
                .build()
        );
    }

    @Override
    public int getType() {
        return 0;
    }
}
