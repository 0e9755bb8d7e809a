/*
 * Passes the caller's link straight to RequestParams unchanged and reports type 0.
 */
package com.torrerel.zcqapp.users.request;

import com.torrerel.zcqapp.base.net.RequestParams;

public class LinkRequest extends RequestParams {
    public LinkRequest(String link) {
        super(link);
    }

    @Override
    public int getType() {
        return 0;
    }
}
