/*
 * Builds the request for one page of a promotion group's entries, sending page and type as
 * parameters to the legacy path.
 */
package com.torrerel.zcqapp.main.request;

import com.torrerel.zcqapp.base.ApiConstants;
import com.torrerel.zcqapp.base.net.RequestParams;

/**
 * A page of one promotion group's entries (AdverMoreActivity): data{content:[AdverEntityModel]}.
 */
public class AdverListRequest extends RequestParams {

    public AdverListRequest(long page, long type) {
        super(ApiConstants.SERVER_URL + "/legacy/adver_list_url");
        addParam("page", page);
        addParam("type", type);
    }

    @Override
    public int getType() {
        return 0;
    }
}
