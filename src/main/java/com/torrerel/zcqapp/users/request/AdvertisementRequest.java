package com.torrerel.zcqapp.users.request;

import com.torrerel.zcqapp.base.ApiUrls;
import com.torrerel.zcqapp.base.net.RequestParams;

/**
 * The old home's operating positions: {records: [{type, advertEntityList, ...}]}.
 */
public class AdvertisementRequest extends RequestParams {
    public AdvertisementRequest() {
        super(ApiUrls.ADVERTISEMENT_URL);
    }

    @Override
    public int getType() {
        return 0;
    }
}
