/*
 * Passes ApiConstants.COUNT_MESSAGE_URL, formatted with the given long count as its only argument,
 * to RequestParams; getType reports 0.
 */
package com.torrerel.zcqapp.team.request;

import com.torrerel.zcqapp.base.ApiConstants;
import com.torrerel.zcqapp.base.net.RequestParams;

public class CountMessage extends RequestParams {
    public CountMessage(long count) {
        super(String.format(ApiConstants.COUNT_MESSAGE_URL, count));
    }

    @Override
    public int getType() {
        return 0;
    }
}
