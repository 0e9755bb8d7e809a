/*
 * Passes the caller's message unchanged to RequestParams, and getType reports 2.
 */
package com.torrerel.zcqapp.team.request;

import com.torrerel.zcqapp.base.net.RequestParams;

public class PlainMessage extends RequestParams {
    public PlainMessage(String message) {
        super(message);
    }

    @Override
    public int getType() {
        return 2;
    }
}
