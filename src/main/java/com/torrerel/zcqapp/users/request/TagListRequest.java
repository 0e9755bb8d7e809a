package com.torrerel.zcqapp.users.request;

import com.torrerel.zcqapp.base.ApiConstants;
import com.torrerel.zcqapp.base.net.RequestParams;

/**
 * The kinds of work a job seeker picks from when completing the profile.
 */
public class TagListRequest extends RequestParams {

    public TagListRequest() {
        super(ApiConstants.SERVER_URL + "/legacy/tag_list");
    }

    @Override
    public int getType() {
        return 0;
    }
}
