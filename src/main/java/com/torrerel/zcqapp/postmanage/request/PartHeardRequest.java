package com.torrerel.zcqapp.postmanage.request;

import com.torrerel.zcqapp.base.ApiConstants;
import com.torrerel.zcqapp.base.net.RequestParams;

/**
 * The business lines (study and work, work abroad), each with its id and name.
 */
public class PartHeardRequest extends RequestParams {
    public PartHeardRequest() {
        super(ApiConstants.SERVER_URL + "/nj/v1/jobSeries/businessLine");
    }

    @Override
    public int getType() {
        return 0;
    }
}
