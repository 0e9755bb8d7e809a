package com.torrerel.zcqapp.manage.net;

import com.torrerel.zcqapp.base.ApiConstants;
import com.torrerel.zcqapp.base.net.RequestParams;

/**
 * The visa types a published job can name: data is a list of {id, name}.
 */
public class VisaTypeRequest extends RequestParams {

    public VisaTypeRequest() {
        super(ApiConstants.SERVER_URL + "/legacy/visa_type_list");
    }

    @Override
    public int getType() {
        return 0;
    }
}
