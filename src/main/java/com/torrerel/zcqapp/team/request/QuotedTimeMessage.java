/*
 * Passes ApiConstants.QUOTED_TIME_MESSAGE_URL, formatted with the given text as its only argument,
 * to RequestParams; getType reports type 2.
 */
package com.torrerel.zcqapp.team.request;

import com.torrerel.zcqapp.base.ApiConstants;
import com.torrerel.zcqapp.base.net.RequestParams;

public class QuotedTimeMessage extends RequestParams {
    public QuotedTimeMessage(String text) {
        super(String.format(ApiConstants.QUOTED_TIME_MESSAGE_URL, text));
    }

    @Override
    public int getType() {
        return 2;
    }
}
