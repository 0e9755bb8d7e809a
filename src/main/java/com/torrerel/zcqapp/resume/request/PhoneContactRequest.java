package com.torrerel.zcqapp.resume.request;

import com.torrerel.zcqapp.base.ApiUrls;
import com.torrerel.zcqapp.base.net.RequestParams;

/**
 * The business user contacts the owner of a recommended résumé: the server records the contact
 * and marks the résumé as browsed.
 */
public class PhoneContactRequest extends RequestParams {

    public PhoneContactRequest(String resumeId) {
        super(ApiUrls.RESUME_CONTACT_URL);
        addParam("resumeId", resumeId);
    }
}
