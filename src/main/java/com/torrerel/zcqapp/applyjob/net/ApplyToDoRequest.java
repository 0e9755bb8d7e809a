/*
 * Builds the to-do request: the constructor argument becomes the applyToDoId query parameter
 * appended to the to-do URL, and the type is 1.
 */
package com.torrerel.zcqapp.applyjob.net;

import com.torrerel.zcqapp.base.ApiConstants;
import com.torrerel.zcqapp.base.net.RequestParams;

/**
 * 报名待办
 */
public class ApplyToDoRequest extends RequestParams {

    public ApplyToDoRequest(String resumeId) {
        super(ApiConstants.APPLY_TODO_URL + new QueryBuilder().addParam("applyToDoId",resumeId).build());
    }

    @Override
    public int getType() {
        return 1;
    }
}
