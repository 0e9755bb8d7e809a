package com.torrerel.zcqapp.resume.request;

import com.torrerel.zcqapp.base.ApiConstants;
import com.torrerel.zcqapp.base.net.RequestParams;

/**
 * The phone number of a résumé's owner, for a business that may call; answers data{phoneNumber}.
 */
public class ResumePhoneRequest extends RequestParams {

    public ResumePhoneRequest(String resumeId) {
        super(ApiConstants.SERVER_URL + "/legacy/resume_phone");
        addParam("resumeId", resumeId);
    }

    @Override
    public int getType() {
        return 0;
    }
}
