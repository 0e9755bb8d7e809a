package com.torrerel.zcqapp.communal.request;

import com.torrerel.zcqapp.base.ApiConstants;
import com.torrerel.zcqapp.base.net.RequestParams;

/**
 * A page (from 0, of 15) of the open jobs whose text holds the keyword (q), in the order of sort;
 * the second form adds one filter given as its field and value (countryId, businessLine...), none
 * when the field is empty.
 */
public class JobListRequest extends RequestParams {

    public JobListRequest(int page, String sort, String keyword) {
        super(ApiConstants.JOB_LIST_URL);
        addParam("page", page);
        addParam("size", 15);
        addParam("sort", sort);
        addParam("q", keyword);
    }

    public JobListRequest(int page, String sort, String keyword, String field, String value) {
        this(page, sort, keyword);
        addParam(field, value);
    }

    @Override
    public int getType() {
        return 0;
    }
}
