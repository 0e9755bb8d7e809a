/*
 * Builds RequestParams for a URL alone and always reports 0 from getType.
 */
package com.torrerel.zcqapp.jobpreferences.params;

import com.torrerel.zcqapp.base.net.RequestParams;

public class SimpleOptionItem extends RequestParams {
    public SimpleOptionItem(String url) {
        super(url);
    }

    @Override
    public int getType() {
        return 0;
    }
}
