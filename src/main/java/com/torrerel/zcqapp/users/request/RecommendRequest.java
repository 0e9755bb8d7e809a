package com.torrerel.zcqapp.users.request;

import com.torrerel.zcqapp.base.ApiUrls;
import com.torrerel.zcqapp.base.net.RequestParams;

/**
 * The job types recommended on the old home's recommend tab, the most wanted first.
 */
public class RecommendRequest extends RequestParams {
    public RecommendRequest() {
        super(ApiUrls.RECOMMEND_USER_URL);
    }

    @Override
    public int getType() {
        return 0;
    }
}
