/*
 * Request parameters for ApiConstants.POSITION_URL with a fixed position=1 query built by
 * QueryBuilder; getType reports 0.
 */
package com.torrerel.zcqapp.main.request;

import com.torrerel.zcqapp.base.ApiConstants;
import com.torrerel.zcqapp.base.net.RequestParams;

public class PositionRequest extends RequestParams {
    public PositionRequest() {
        super(ApiConstants.POSITION_URL + new QueryBuilder()
                .addParam("position", 1)
                .build());
    }

    @Override
    public int getType() {
        return 0;
    }
}
