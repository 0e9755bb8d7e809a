package com.torrerel.zcqapp.homepage.request;

import com.torrerel.zcqapp.base.ApiUrls;
import com.torrerel.zcqapp.base.net.RequestParams;

/**
 * The workers' news of the home (who went where for which job), one list with no paging.
 */
public class WorkerListRequest extends RequestParams {

    public WorkerListRequest() {
        super(ApiUrls.WORKER_LIST_URL);
    }

    @Override
    public int getType() {
        return 0;
    }
}
