/*
 * Builds the request that asks whether the user may comment on one job; the job id, added when
 * constructed, is its only parameter.
 */
package com.torrerel.zcqapp.communal.request;

import com.torrerel.zcqapp.base.ApiConstants;
import com.torrerel.zcqapp.base.net.RequestParams;

/**
 * 能否评论该岗位（jobId；不能时 code 非 200，message 说明原因）
 */
public class CommentCheckRequest extends RequestParams {

    public CommentCheckRequest(String jobId) {
        super(ApiConstants.SERVER_URL + "/legacy/comment_check_url");
        addParam("jobId", jobId);
    }

    @Override
    public int getType() {
        return 0;
    }
}
