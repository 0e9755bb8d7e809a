package com.torrerel.zcqapp.users.request;

import com.torrerel.zcqapp.base.net.RequestParams;

/**
 * One page of the places at url: the countries, or the provinces, cities or districts under the
 * id that ends the url.
 */
public class PlaceListRequest extends RequestParams {

    public PlaceListRequest(String url, int page) {
        super(url);
        addParam("page", page);
    }

    @Override
    public int getType() {
        return 0;
    }
}
