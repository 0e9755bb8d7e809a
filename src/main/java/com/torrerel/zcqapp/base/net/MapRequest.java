/*
 * A request whose URL is taken as is or has the given map appended as a query, such as url +
 * "?a=1&b=2"; an empty map adds just "?". It reports type 0.
 */
package com.torrerel.zcqapp.base.net;

import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class MapRequest extends RequestParams {

    public MapRequest(String url, @NotNull Map<String, String> params) {
        super(url + new RequestParams.QueryBuilder(params).build());

    }

    public MapRequest(String url) {
        super(url);
    }

    @Override
    public int getType() {
        return 0;
    }

}
