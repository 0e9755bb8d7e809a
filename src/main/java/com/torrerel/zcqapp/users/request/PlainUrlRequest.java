/*
 * Sends the caller's URL unchanged as the request address and reports type 0.
 */
package com.torrerel.zcqapp.users.request;

import com.torrerel.zcqapp.base.net.RequestParams;

public class PlainUrlRequest extends RequestParams {
    public PlainUrlRequest(String url) {
        super(url);
    }

    @Override
    public int getType() {
        return 0;
    }
}
