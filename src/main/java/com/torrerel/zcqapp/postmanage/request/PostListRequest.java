/*
 * Builds job-list requests: the full constructor sets all ten query parameters on a URL, the
 * shorter ones fill the rest with null or -1, and the page-only form adds just the page to the
 * home list URL.
 */
package com.torrerel.zcqapp.postmanage.request;

import com.torrerel.zcqapp.base.ApiConstants;
import com.torrerel.zcqapp.base.net.RequestParams;

/**
 * A page of the job search (JOB_SEARCH_URL) for the job filter's choices: keyword (q), job
 * types (post), order (sort), tag, country (countryId), place (companyLocation), salary, work
 * state and business line.
 */
public class PostListRequest extends RequestParams {

    public PostListRequest(String postId, int page, String sort, String postKey, String stateId, String provinceId,
                           int salaryId, int workStateId, int sourceType, String keyword) {
        this(ApiConstants.JOB_SEARCH_URL, postId, page, sort, postKey, stateId, provinceId, salaryId, workStateId,
                sourceType, keyword);
    }

    /**
     * Protected, so only subclasses can point this parameter set at another URL. Every parameter
     * is added, null and -1 values included, whatever addParam then does with them.
     */
    protected PostListRequest(String url, String postId, int page, String sort, String postKey, String stateId,
                              String provinceId, int salaryId, int workStateId, int sourceType, String keyword) {
        super(url);
        addParam("page", page);
        addParam("post", postId);
        addParam("sort", sort);
        addParam("tag", postKey);
        addParam("countryId", stateId);
        addParam("companyLocation", provinceId);
        addParam("salaryId", salaryId);
        addParam("workState", workStateId);
        addParam("businessLine", sourceType);
        addParam("q", keyword);
    }

    public PostListRequest(int page, String keyword, String sort, String postId, String stateId, String provinceId,
                           int salaryId, int sourceType) {
        // Reorders its arguments for the main constructor with tag null and workState -1; for
        // example (2, "cook", ...) sends page 2 with q set to cook.
        this(postId, page, sort, null, stateId, provinceId, salaryId, -1, sourceType, keyword);
    }

    /**
     * A page of the home's post list (HOME_POST_LIST).
     */
    public PostListRequest(int page) {
        super(ApiConstants.HOME_POST_LIST);
        addParam("page", page);
    }

    public PostListRequest(int page, String countryId, String postId, String sort) {
        // Country-and-type page: tag, companyLocation and q are null, while salaryId, workState
        // and businessLine are -1.
        this(postId, page, sort, null, countryId, null, -1, -1, -1, null);
    }

    @Override
    public int getType() {
        return 0;
    }
}
