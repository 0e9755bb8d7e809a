/*
 * Passes a caller-supplied URL unchanged to RequestParams and reports type 2.
 */
package com.torrerel.zcqapp.users.request;

import com.torrerel.zcqapp.base.net.RequestParams;

public class ModeUrlRequest extends RequestParams {
    public ModeUrlRequest(String url) {
        super(url);
    }

    @Override
    public int getType() {
        return 2;
    }
}
