package com.torrerel.zcqapp.resume.request;

import com.torrerel.zcqapp.base.ApiConstants;
import com.torrerel.zcqapp.base.net.RequestParams;

/**
 * A page of the recruiter's own posts: from the given URL (the posts list, whose page is in its
 * data's records), or as one list for the post picker, searched by keyword and by post type ids
 * (comma-separated).
 */
public class PostListRequest extends RequestParams {

    public PostListRequest(String url, int page) {
        super(url);
        addParam("page", page);
    }

    public PostListRequest(int page, String keyWord, String typeIds) {
        this(ApiConstants.SERVER_URL + "/legacy/b_post_list", page);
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
