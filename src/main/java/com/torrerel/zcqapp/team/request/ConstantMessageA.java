/*
 * Builds RequestParams from the fixed ApiConstants.CONSTANT_MESSAGE_A_URL value, with no
 * arguments, and reports type 0 from getType.
 */
package com.torrerel.zcqapp.team.request;

import com.torrerel.zcqapp.base.ApiConstants;
import com.torrerel.zcqapp.base.net.RequestParams;

public class ConstantMessageA extends RequestParams {
    public ConstantMessageA() {
        super(ApiConstants.CONSTANT_MESSAGE_A_URL);
    }

    @Override
    public int getType() {
        return 0;
    }
}
