package com.torrerel.zcqapp.users.request;

import com.torrerel.zcqapp.base.ApiConstants;
import com.torrerel.zcqapp.base.net.RequestParams;

/**
 * The signed-in user's counts for the old mine tab (collected jobs, posted jobs, clients, received
 * applications, hires, subscriptions, employees); the time of the call is sent with it.
 */
public class StatsRequest extends RequestParams {

    public StatsRequest(String timestamp) {
        super(ApiConstants.SERVER_URL + "/legacy/stats" + new QueryBuilder().addParam("timestamp", timestamp).build());
    }

    @Override
    public int getType() {
        return 0;
    }
}
