/*
 * Wraps a caller-supplied address, passed in as kind, as a request of type 1.
 */
package com.torrerel.zcqapp.users.request;

import com.torrerel.zcqapp.base.net.RequestParams;

public class KindRequest extends RequestParams {
    public KindRequest(String kind) {
        super(kind);
    }

    @Override
    public int getType() {
        return 1;
    }
}
