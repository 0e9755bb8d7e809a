/*
 * Passes ApiConstants.NUMBER_MESSAGE_URL, formatted with the given long number as its only
 * argument, to RequestParams; getType reports 2.
 */
package com.torrerel.zcqapp.team.request;

import com.torrerel.zcqapp.base.ApiConstants;
import com.torrerel.zcqapp.base.net.RequestParams;

public class NumberMessage extends RequestParams {
    public NumberMessage(long number) {
        super(String.format(ApiConstants.NUMBER_MESSAGE_URL, number));
    }

    @Override
    public int getType() {
        return 2;
    }
}
