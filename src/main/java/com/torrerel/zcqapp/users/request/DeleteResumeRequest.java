package com.torrerel.zcqapp.users.request;

import com.torrerel.zcqapp.base.ApiUrls;
import com.torrerel.zcqapp.base.net.RequestParams;

/**
 * Deletes one of the user's co-worker résumés: data true when it is gone.
 */
public class DeleteResumeRequest extends RequestParams {

    public DeleteResumeRequest(String resumeId) {
        super(String.format(ApiUrls.RESUME_DELETE_URL, resumeId));
    }

    @Override
    public int getType() {
        return 3;
    }
}
