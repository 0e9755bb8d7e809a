package com.torrerel.zcqapp.users.request;

import com.torrerel.zcqapp.base.ApiConstants;

/**
 * The request of TwoCodeActivity: the server makes a QR code for a link (jumpUrl, title, type)
 * and answers its image address in data.uri. Posted as JSON, the base type.
 */
public class RequestParams extends com.torrerel.zcqapp.base.net.RequestParams {
    public RequestParams() {
        super(ApiConstants.SERVER_URL + "/legacy/two_code_url");
    }
}
