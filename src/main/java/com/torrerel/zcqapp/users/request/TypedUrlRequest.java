/*
 * Passes the given URL unchanged to RequestParams and reports type 2.
 */
package com.torrerel.zcqapp.users.request;

import com.torrerel.zcqapp.base.net.RequestParams;

public class TypedUrlRequest extends RequestParams {
    public TypedUrlRequest(String url) {
        super(url);
    }

    @Override
    public int getType() {
        return 2;
    }
}
