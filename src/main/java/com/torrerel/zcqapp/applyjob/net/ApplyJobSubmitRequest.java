/*
 * Request parameters that wrap a data string and report type 2 to the base RequestParams.
 */
package com.torrerel.zcqapp.applyjob.net;

import com.torrerel.zcqapp.base.net.RequestParams;

public class ApplyJobSubmitRequest extends RequestParams{
    public ApplyJobSubmitRequest(String data) {
        super(data);
    }

    @Override
    public int getType() {
        return 2;
    }
}
