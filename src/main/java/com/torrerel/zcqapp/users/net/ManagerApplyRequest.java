package com.torrerel.zcqapp.users.net;

import com.torrerel.zcqapp.base.ApiConstants;
import com.torrerel.zcqapp.base.net.RequestParams;

/**
 * The same request sent again by an employee whose earlier one was refused.
 */
public class ManagerApplyRequest extends RequestParams {

    public ManagerApplyRequest() {
        super(ApiConstants.SERVER_URL + "/legacy/manager_apply");
    }

    @Override
    public int getType() {
        return 1;
    }
}
