package com.torrerel.zcqapp.homepage.request;

import com.torrerel.zcqapp.base.ApiUrls;
import com.torrerel.zcqapp.postmanage.request.PostListRequest;

/**
 * The number of jobs that a job filter finds (data.count), for the same filters as the list.
 */
public class JobSearchRequest extends PostListRequest {

    public JobSearchRequest(String postId, String keyword, int page, String sort, String postKey, String stateId,
                            String provinceId, int salaryId, int workStateId, int sourceType) {
        super(ApiUrls.JOB_SEARCH_COUNT_URL, postId, page, sort, postKey, stateId, provinceId, salaryId, workStateId,
                sourceType, keyword);
    }
}
