package com.torrerel.zcqapp.jobdetails.url;

import com.torrerel.zcqapp.base.ApiConstants;
import com.torrerel.zcqapp.base.net.RequestParams;

public class JobPathUrl extends RequestParams {

    public JobPathUrl(String path) {
        // path is the last segment of the address, after the base.
        super(String.format("%s/%s", ApiConstants.JOB_PATH_URL, path));
    }

    @Override
    public int getType() {
        return 0;
    }
}
