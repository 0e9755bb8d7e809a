/*
 * Passes the given link unchanged to RequestParams and reports type 1.
 */
package com.torrerel.zcqapp.users.request;

import com.torrerel.zcqapp.base.net.RequestParams;

public class TypedLinkRequest extends RequestParams {
    public TypedLinkRequest(String link) {
        super(link);
    }

    @Override
    public int getType() {
        return 1;
    }
}
