/*
 * Builds job search URLs on ApiConstants.JOB_SEARCH_URL in several shapes. Some constructors add
 * named parameters through QueryBuilder. Others splice their arguments into the URL with
 * String.format exactly as given, without encoding. Parameter names differ from argument names:
 * minSalary is sent as listPrice, and quality is sent as businessLine.
 */
package com.torrerel.zcqapp.postmanage.request;

import com.torrerel.zcqapp.base.ApiConstants;
import com.torrerel.zcqapp.base.net.RequestParams;

/**
 * 搜索职位接口
 */
public class JobSearchUrlRequest extends RequestParams {
    /**
     * Adds maxSalary right after tag, whereas the constructor that takes a search text adds it
     * after salary. Every argument is handed to addParam as given.
     */
    public JobSearchUrlRequest(int page, String sort, String tag, String countryId, String companyLocation, int salary, int maxSalary, int minSalary, int quality, String post_id) {
        super(ApiConstants.JOB_SEARCH_URL + new QueryBuilder()
                .addParam("page", page)
                .addParam("sort", sort)
                .addParam("tag", tag)
                .addParam("maxSalary", maxSalary)
                .addParam("countryId", countryId)
                .addParam("companyLocation", companyLocation)
                .addParam("salary", salary)
                .addParam("listPrice", minSalary)
                .addParam("businessLine", quality)
                .addParam("post", post_id)
                .build());
    }

    /**
     * Same filters as the constructor above, plus the search text as q, which is added first.
     */
    public JobSearchUrlRequest(String source,int page, String sort, String tag, String countryId, String companyLocation, int salary, int maxSalary, int minSalary, int quality, String post_id) {
        super(ApiConstants.JOB_SEARCH_URL + new QueryBuilder()
                .addParam("q", source)
                .addParam("page", page)
                .addParam("sort", sort)
                .addParam("tag", tag)
                .addParam("countryId", countryId)
                .addParam("companyLocation", companyLocation)
                .addParam("salary", salary)
                .addParam("maxSalary", maxSalary)
                .addParam("listPrice", minSalary)
                .addParam("businessLine", quality)
                .addParam("post", post_id)
                .build());
    }

    /**
     * Short form carrying only page, sort, businessLine and post.
     */
    public JobSearchUrlRequest(int page, String sort, int businessLine, String post) {
        super(ApiConstants.JOB_SEARCH_URL + new QueryBuilder()
                .addParam("page", page)
                .addParam("sort", sort)
                .addParam("businessLine", businessLine)
                .addParam("post", post)
                .build());
    }

    /**
     * Like the previous form, but with the search text q in place of sort.
     */
    public JobSearchUrlRequest(String q, int page, int businessLine, String post) {
        super(ApiConstants.JOB_SEARCH_URL + new QueryBuilder()
                .addParam("q", q)
                .addParam("page", page)
                .addParam("businessLine", businessLine)
                .addParam("post", post)
                .build());
    }

    /**
     * q must already be a query string, because it is placed after ? as given. For example, q =
     * "a=1&b=2" yields JOB_SEARCH_URL?a=1&b=2.
     */
    public JobSearchUrlRequest(String q) {
        super(String.format("%s?%s", ApiConstants.JOB_SEARCH_URL, q));
    }

    /**
     * %s formats pageIndex as its decimal string. For example, q = "x=1", pageIndex 3 and post "p"
     * give a URL ending in ?x=1&page=3&post=p.
     */
    public JobSearchUrlRequest(String q, int pageIndex, String post) {
        super(String.format("%s?%s&page=%s&post=%s", ApiConstants.JOB_SEARCH_URL, q, pageIndex, post));
    }

    /**
     * With pageIndex 2 and post "p", the URL ends in ?page=2&post=p.
     */
    public JobSearchUrlRequest(int pageIndex, String post) {
        super(String.format("%s?page=%s&post=%s", ApiConstants.JOB_SEARCH_URL, pageIndex, post));
    }

    /**
     * key and value form a single pair placed before page. For example, key "tag", value "it" and
     * pageIndex 2 give ?tag=it&page=2.
     */
    public JobSearchUrlRequest(String key, String value, int pageIndex) {
        super(String.format("%s?%s=%s&page=%s", ApiConstants.JOB_SEARCH_URL, key, value, pageIndex));
    }

    /**
     * Takes post as the third argument and carries no tag, minimum salary or businessLine.
     */
    public JobSearchUrlRequest(int page, String sort, String post, String countryId, String companyLocation, int salary,
                               int maxSalary) {
        super(ApiConstants.JOB_SEARCH_URL + new QueryBuilder()
                .addParam("page", page)
                .addParam("sort", sort)
                .addParam("post", post)
                .addParam("countryId", countryId)
                .addParam("companyLocation", companyLocation)
                .addParam("salary", salary)
                .addParam("maxSalary", maxSalary)
                .build());
    }


    @Override
    public int getType() {
        return 0;
    }
}
