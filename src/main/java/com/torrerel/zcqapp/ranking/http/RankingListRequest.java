package com.torrerel.zcqapp.ranking.http;

import com.torrerel.zcqapp.base.ApiConstants;
import com.torrerel.zcqapp.base.net.RequestParams;

/**
 * A page of the interview ranking: the advisers by the number of people they got hired.
 */
public class RankingListRequest extends RequestParams {

    public RankingListRequest(int page) {
        super(ApiConstants.SERVER_URL + "/legacy/ranking_list");
        addParam("page", page);
    }

    @Override
    public int getType() {
        return 0;
    }
}
