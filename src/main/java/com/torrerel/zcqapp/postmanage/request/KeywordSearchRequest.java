/*
 * Builds keyword search URLs on ApiConstants.KEYWORD_SEARCH_URL. The keyword is sent as q, and the
 * other parameter names match JobSearchUrlRequest, so minSalary goes out as listPrice and quality
 * as businessLine. getType returns 0.
 */
package com.torrerel.zcqapp.postmanage.request;

import com.torrerel.zcqapp.base.ApiConstants;
import com.torrerel.zcqapp.base.net.RequestParams;

/**
 * 关键字搜索职位接口
 */
public class KeywordSearchRequest extends RequestParams {

    public KeywordSearchRequest(String keyword, int pageIndex, String sort, String tag, String countryId, String companyLocation, int salary, int maxSalary, int minSalary, int quality, String post) {
        super(ApiConstants.KEYWORD_SEARCH_URL + new QueryBuilder()
                .addParam("q", keyword)
                .addParam("page", pageIndex)
                .addParam("sort", sort)
                .addParam("tag", tag)
                .addParam("countryId", countryId)
                .addParam("companyLocation", companyLocation)
                .addParam("salary", salary)
                .addParam("maxSalary", maxSalary)
                .addParam("listPrice", minSalary)
                .addParam("businessLine", quality)
                .addParam("post", post)
                .build());
    }

    /**
     * Short form carrying only the keyword, page, businessLine and post.
     */
    public KeywordSearchRequest(String keyword, int pageIndex, int quality, String post) {
        super(ApiConstants.KEYWORD_SEARCH_URL + new QueryBuilder()
                .addParam("q", keyword)
                .addParam("page", pageIndex)
                .addParam("businessLine", quality)
                .addParam("post", post)
                .build());
    }

    /**
     * Here keyword is not sent as q. It is spliced after ? exactly as given, so it must already be
     * a name=value query string. For example, "q=abc" with pageIndex 1 gives
     * KEYWORD_SEARCH_URL?q=abc&page=1.
     */
    public KeywordSearchRequest(String keyword, int pageIndex) {
        super(String.format("%s?%s&page=%s", ApiConstants.KEYWORD_SEARCH_URL, keyword, pageIndex));
    }

    @Override
    public int getType() {
        return 0;
    }
}
