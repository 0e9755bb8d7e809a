/*
 * Builds a request whose URL is the dictionary-by-id endpoint plus a query carrying seekerJobId
 * then seekerDictionaryId. getType reports 0, like the other request classes here.
 */
package com.torrerel.zcqapp.manage.request;

import com.torrerel.zcqapp.base.ApiConstants;
import com.torrerel.zcqapp.base.net.RequestParams;

/**
 * 按id获取词典 网络请求
 */

public class SeekerDictionaryByIdRequest extends RequestParams {

    public SeekerDictionaryByIdRequest(String seekerJobId, String seekerDictionaryId) {
        super(ApiConstants.SEEKER_DICTIONARY_BY_ID_URL + new QueryBuilder()
                .addParam("seekerJobId", seekerJobId)
                .addParam("seekerDictionaryId", seekerDictionaryId).build()
        );
    }

    @Override
    public int getType() {
        return 0;
    }

}
