package com.torrerel.zcqapp.resume.request;

import com.torrerel.zcqapp.base.net.RequestParams;

import java.util.Map;

/**
 * A page of the recommended résumés, with the filters in params (page, cityId, operateStatus,
 * jobId).
 */
public class RecommendRequest extends RequestParams {

    public RecommendRequest(String url, Map<String, String> params) {
        super(url);
        for (Map.Entry<String, String> param : params.entrySet()) {
            addParam(param.getKey(), param.getValue());
        }
    }

    @Override
    public int getType() {
        return 0;
    }
}
