package com.torrerel.zcqapp.ranking.request;

import com.torrerel.zcqapp.base.ApiConstants;
import com.torrerel.zcqapp.base.net.RequestParams;

/**
 * A page (15 a page, numbered from 0) of one company's success cases, with the count of all.
 */
public class CaseListRequest extends RequestParams {

    public CaseListRequest(int page, String companyId) {
        super(ApiConstants.SERVER_URL + "/legacy/case_list");
        addParam("page", page);
        addParam("companyId", companyId);
    }

    @Override
    public int getType() {
        return 0;
    }
}
