package com.torrerel.zcqapp.resume.request;

import com.torrerel.zcqapp.base.net.RequestParams;

/**
 * A read of the résumé data at url, such as the résumé tags.
 */
public class ResumeInfoRequest extends RequestParams {

    public ResumeInfoRequest(String url) {
        super(url);
    }

    @Override
    public int getType() {
        return 0;
    }
}
