/*
 * Builds one page of a job's comment list from a job id and a cursor.
 */
package com.torrerel.zcqapp.communal.request;

import com.torrerel.zcqapp.base.ApiConstants;
import com.torrerel.zcqapp.base.net.RequestParams;

/**
 * 岗位评论列表（jobId、cursor；data 为 records 与下一页的 cursor）
 */
public class EvaluateListRequest extends RequestParams {

    public EvaluateListRequest(String jobId, int cursor) {
        super(ApiConstants.SERVER_URL + "/legacy/evaluate_list_url");
        addParam("jobId", jobId);
        // Pass the cursor that the previous answer returned to get the page after it.
        addParam("cursor", cursor);
    }

    @Override
    public int getType() {
        return 0;
    }
}
