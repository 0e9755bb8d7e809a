/*
 * Builds one application's timeline request by appending its id to a fixed path, so the id travels
 * in the URL rather than as a parameter.
 */
package com.torrerel.zcqapp.applyjob.request;

import com.torrerel.zcqapp.base.ApiConstants;
import com.torrerel.zcqapp.base.net.RequestParams;

/**
 * Asks for the timeline of one guaranteed application.
 */
public class TimelineRequest extends RequestParams {
    public TimelineRequest(String applyId) {
        super(ApiConstants.SERVER_URL + "/legacy/apply_timeline/" + applyId);
    }

    @Override
    public int getType() {
        return 0;
    }
}
