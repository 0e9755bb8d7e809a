/*
 * Builds the request that refuses an employer's ask to conclude an application, sending the
 * application's id as the applyId parameter to a fixed server path.
 */
package com.torrerel.zcqapp.applyjob.request;

import com.torrerel.zcqapp.base.ApiConstants;
import com.torrerel.zcqapp.base.net.RequestParams;

/**
 * Refuses the employer's request to conclude an application.
 */
public class ApplyRefuseRequest extends RequestParams {
    public ApplyRefuseRequest(String applyId) {
        super(ApiConstants.SERVER_URL + "/legacy/apply_conclude_refuse");
        addParam("applyId", applyId);
    }

    @Override
    public int getType() {
        return 1;
    }
}
