/*
 * Builds RequestParams from the fixed ApiConstants.CONSTANT_MESSAGE_C_URL value, with no
 * arguments, and reports type 1 from getType.
 */
package com.torrerel.zcqapp.team.request;

import com.torrerel.zcqapp.base.ApiConstants;
import com.torrerel.zcqapp.base.net.RequestParams;

public class ConstantMessageC extends RequestParams {
    public ConstantMessageC() {
        super(ApiConstants.CONSTANT_MESSAGE_C_URL);
    }

    @Override
    public int getType() {
        return 1;
    }
}
