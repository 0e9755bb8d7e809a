package com.torrerel.zcqapp.resume.request;

import com.torrerel.zcqapp.base.ApiUrls;
import com.torrerel.zcqapp.base.net.RequestParams;

/**
 * A page of the recruiter's own posts, searched by keyword and by post type ids (comma-separated).
 */
public class PostListRequest extends RequestParams {

    public PostListRequest(int page, String keyWord, String typeIds) {
        super(ApiUrls.MY_POST_LIST);
        addParam("page", page);
        if (keyWord != null && !keyWord.isEmpty()) {
            addParam("q", keyWord);
        }
        if (typeIds != null && !typeIds.isEmpty()) {
            addParam("post", typeIds);
        }
    }

    @Override
    public int getType() {
        return 0;
    }
}
