package com.torrerel.zcqapp.resume.request;

import com.torrerel.zcqapp.base.ApiUrls;
import com.torrerel.zcqapp.base.net.RequestParams;

/**
 * The phone number of a résumé's owner, answered in data.phoneNumber once the business user has
 * contacted them, empty before.
 */
public class PhoneNumberRequest extends RequestParams {

    public PhoneNumberRequest(String resumeId) {
        super(ApiUrls.RESUME_PHONE_NUMBER);
        addParam("resumeId", resumeId);
    }

    @Override
    public int getType() {
        return 0;
    }
}
