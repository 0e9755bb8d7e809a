package com.torrerel.zcqapp.applyjob.net;

import com.torrerel.zcqapp.base.net.RequestParams;

/**
 * One page of applications, on the list URL given with its cursor; data is {cursor, records}.
 */
public class ApplyListRequest extends RequestParams {

    public ApplyListRequest(String url) {
        super(url);
    }

    @Override
    public int getType() {
        return 0;
    }
}
