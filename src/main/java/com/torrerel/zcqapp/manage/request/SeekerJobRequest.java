/*
 * Builds a request for one seeker job's details by appending seekerJobId as a query parameter to
 * the job endpoint URL.
 */
package com.torrerel.zcqapp.manage.request;

import com.torrerel.zcqapp.base.ApiConstants;
import com.torrerel.zcqapp.base.net.RequestParams;

/**
 * 求职岗位详情 网络请求
 */

public class SeekerJobRequest extends RequestParams {

    public SeekerJobRequest(String seekerJobId) {
        super(ApiConstants.SEEKER_JOB_URL + new QueryBuilder()
                .addParam("seekerJobId", seekerJobId).build()
        );
    }

    @Override
    public int getType() {
        return 0;
    }

}
