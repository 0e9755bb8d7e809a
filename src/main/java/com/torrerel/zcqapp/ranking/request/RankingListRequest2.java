package com.torrerel.zcqapp.ranking.request;

import com.torrerel.zcqapp.base.ApiConstants;
import com.torrerel.zcqapp.base.net.RequestParams;

/**
 * A page of the user's own success cases (the interviews posted to the ranking).
 */
public class RankingListRequest2 extends RequestParams {

    public RankingListRequest2(int page) {
        super(ApiConstants.SERVER_URL + "/legacy/ranking_success_list");
        addParam("page", page);
    }

    @Override
    public int getType() {
        return 0;
    }
}
