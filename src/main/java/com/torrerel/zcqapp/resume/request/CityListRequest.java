package com.torrerel.zcqapp.resume.request;

import com.torrerel.zcqapp.base.ApiConstants;
import com.torrerel.zcqapp.base.net.RequestParams;

/**
 * The cities grouped by the first letter of their pinyin.
 */
public class CityListRequest extends RequestParams {

    public CityListRequest() {
        super(ApiConstants.SERVER_URL + "/nj/v1/tool/pinyinCity");
    }

    @Override
    public int getType() {
        return 0;
    }
}
