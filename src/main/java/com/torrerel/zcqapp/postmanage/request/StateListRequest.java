package com.torrerel.zcqapp.postmanage.request;

import com.torrerel.zcqapp.base.ApiConstants;
import com.torrerel.zcqapp.base.net.RequestParams;

/**
 * The hot countries (data: a list of countries), which the main screen also loads for the hot
 * states; here on the legacy request layer.
 */
public class StateListRequest extends RequestParams {

    public StateListRequest() {
        super(ApiConstants.SERVER_URL + "/nj/v1/tool/hotCountry");
    }

    @Override
    public int getType() {
        return 0;
    }
}
