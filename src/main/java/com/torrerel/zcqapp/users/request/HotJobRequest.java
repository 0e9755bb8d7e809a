package com.torrerel.zcqapp.users.request;

import com.torrerel.zcqapp.base.ApiConstants;
import com.torrerel.zcqapp.base.net.RequestParams;

/**
 * A page (15 a page, numbered from 0) of the hot jobs for a keyword.
 */
public class HotJobRequest extends RequestParams {

    public HotJobRequest(int page, String keyword) {
        super(ApiConstants.SERVER_URL + "/legacy/hot_job_list");
        addParam("page", page);
        addParam("keyword", keyword);
    }

    @Override
    public int getType() {
        return 0;
    }
}
