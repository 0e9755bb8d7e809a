/*
 * Builds a request whose URL is the dictionary endpoint plus a query of seekerJobId and
 * seekerDictionaryName. The dictionary is looked up by name rather than by id.
 */
package com.torrerel.zcqapp.manage.request;

import com.torrerel.zcqapp.base.ApiConstants;
import com.torrerel.zcqapp.base.net.RequestParams;

/**
 * 词典字典 网络请求
 */

public class SeekerDictionaryRequest extends RequestParams {

    public SeekerDictionaryRequest(String seekerJobId, String seekerDictionaryName) {
        super(ApiConstants.SEEKER_DICTIONARY_URL + new QueryBuilder()
                .addParam("seekerJobId", seekerJobId)
                .addParam("seekerDictionaryName", seekerDictionaryName).build()
        );
    }

    @Override
    public int getType() {
        return 0;
    }

}
