/*
 * Builds the share and claim statistics request for one job's red packet; the job id, added when
 * constructed, is its only parameter.
 */
package com.torrerel.zcqapp.communal.api;

import com.torrerel.zcqapp.base.ApiConstants;
import com.torrerel.zcqapp.base.net.RequestParams;

/**
 * 职位红包的分享与领取统计
 */
public class StatisticsRequest extends RequestParams {

    public StatisticsRequest(String jobId) {
        super(ApiConstants.SERVER_URL + "/legacy/red_statistics_url");
        addParam("jobId", jobId);
    }

    @Override
    public int getType() {
        return 0;
    }
}
