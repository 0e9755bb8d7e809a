/*
 * Formats ApiConstants.RANGE_MESSAGE_URL with days first and today second, passes the result to
 * RequestParams, and reports type 0.
 */
package com.torrerel.zcqapp.team.request;

import com.torrerel.zcqapp.base.ApiConstants;
import com.torrerel.zcqapp.base.net.RequestParams;

public class RangeMessage extends RequestParams {
    public RangeMessage(long days, long today) {
        super(String.format(ApiConstants.RANGE_MESSAGE_URL, days, today));
    }

    @Override
    public int getType() {
        return 0;
    }
}
