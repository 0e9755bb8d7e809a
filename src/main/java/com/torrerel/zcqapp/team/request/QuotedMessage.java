/*
 * Passes ApiConstants.QUOTED_MESSAGE_URL, formatted with the given text as its only argument, to
 * RequestParams; getType reports 0.
 */
package com.torrerel.zcqapp.team.request;

import com.torrerel.zcqapp.base.ApiConstants;
import com.torrerel.zcqapp.base.net.RequestParams;

public class QuotedMessage extends RequestParams {
    public QuotedMessage(String text) {
        super(String.format(ApiConstants.QUOTED_MESSAGE_URL, text));
    }

    @Override
    public int getType() {
        return 0;
    }
}
