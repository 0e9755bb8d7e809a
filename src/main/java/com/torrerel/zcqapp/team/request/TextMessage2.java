/*
 * Passes the caller's text unchanged to RequestParams, and getType reports 0.
 */
package com.torrerel.zcqapp.team.request;

import com.torrerel.zcqapp.base.net.RequestParams;

public class TextMessage2 extends RequestParams {
    public TextMessage2(String text) {
        super(text);
    }

    @Override
    public int getType() {
        return 0;
    }
}
