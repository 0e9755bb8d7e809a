/*
 * Hands the given URL unchanged to RequestParams; getType reports type 0.
 */
package com.torrerel.zcqapp.users.request;

import com.torrerel.zcqapp.base.net.RequestParams;

public class RawUrlRequest extends RequestParams {
    public RawUrlRequest(String url) {
        super(url);
    }

    @Override
    public int getType() {
        return 0;
    }
}
