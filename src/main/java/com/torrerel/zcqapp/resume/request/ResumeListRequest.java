package com.torrerel.zcqapp.resume.request;

import com.torrerel.zcqapp.base.ApiUrls;
import com.torrerel.zcqapp.base.net.RequestParams;

/**
 * A page of a business-side résumé list.
 */
public class ResumeListRequest extends RequestParams {

    /**
     * A page of the recommended résumés, unfiltered.
     */
    public ResumeListRequest(int page) {
        this(ApiUrls.RESUME_RECOMMEND, page, null, null);
    }

    /**
     * A page of the list at url, with the tag ids (comma-separated) and the job it is picked for.
     */
    public ResumeListRequest(String url, int page, String tags, String job) {
        super(url);
        addParam("page", page);
        if (tags != null && !tags.isEmpty()) {
            addParam("tags", tags);
        }
        if (job != null && !job.isEmpty()) {
            addParam("jobId", job);
        }
    }

    @Override
    public int getType() {
        return 0;
    }
}
