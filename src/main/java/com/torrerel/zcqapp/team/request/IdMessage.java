/*
 * Passes ApiConstants.ID_MESSAGE_URL, formatted with the given long id as its only argument, to
 * RequestParams; getType reports 2.
 */
package com.torrerel.zcqapp.team.request;

import com.torrerel.zcqapp.base.ApiConstants;
import com.torrerel.zcqapp.base.net.RequestParams;

public class IdMessage extends RequestParams {
    public IdMessage(long id) {
        super(String.format(ApiConstants.ID_MESSAGE_URL, id));
    }

    @Override
    public int getType() {
        return 2;
    }
}
