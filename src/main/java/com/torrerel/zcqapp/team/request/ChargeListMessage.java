/*
 * A request whose address is the caller's text as given, with type 0.
 */
package com.torrerel.zcqapp.team.request;

import com.torrerel.zcqapp.base.net.RequestParams;

public class ChargeListMessage extends RequestParams {
    public ChargeListMessage(String text) {
        super(text);
    }

    @Override
    public int getType() {
        return 0;
    }
}
