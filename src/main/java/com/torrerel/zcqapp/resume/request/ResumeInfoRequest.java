package com.torrerel.zcqapp.resume.request;

import com.torrerel.zcqapp.base.net.RequestParams;

/**
 * A read of the résumé data at url, such as the résumé tags, or one résumé: the user's own at
 * its url, another's by the id under the key its source names ("resumeId", "applyId").
 */
public class ResumeInfoRequest extends RequestParams {

    public ResumeInfoRequest(String url) {
        super(url);
    }

    public ResumeInfoRequest(String url, String source, String id) {
        super(url);
        addParam(source, id);
    }

    @Override
    public int getType() {
        return 0;
    }
}
