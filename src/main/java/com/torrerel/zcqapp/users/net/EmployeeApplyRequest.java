package com.torrerel.zcqapp.users.net;

import com.torrerel.zcqapp.base.ApiConstants;
import com.torrerel.zcqapp.base.net.RequestParams;

/**
 * An employee's request to join a verified company, which its administrator reviews.
 */
public class EmployeeApplyRequest extends RequestParams {

    public EmployeeApplyRequest() {
        super(ApiConstants.SERVER_URL + "/legacy/employee_apply");
    }

    @Override
    public int getType() {
        return 1;
    }
}
