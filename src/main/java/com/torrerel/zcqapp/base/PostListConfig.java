/*
 * Request parameters for a URL that always report ready and return request type 2.
 */
package com.torrerel.zcqapp.base;

import com.torrerel.zcqapp.base.net.RequestParams;

public class PostListConfig extends RequestParams {
    public PostListConfig(String url) {
        super(url);
    }

    @Override
    public boolean isReady() {
        return true;
    }

    @Override
    public int getType() {
        return 2;
    }

}
