/*
 * Request parameters that wrap a data string and report a type held in a field initialised to 1.
 */
package com.torrerel.zcqapp.applyjob.net;

import com.torrerel.zcqapp.base.net.RequestParams;

public class ApplyJobTypedRequest extends RequestParams{
    private int type = 1;

    public ApplyJobTypedRequest(String data) {
        super(data);
    }

    @Override
    public int getType() {
        return type;
    }
}
