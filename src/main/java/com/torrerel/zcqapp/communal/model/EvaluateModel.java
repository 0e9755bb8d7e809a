package com.torrerel.zcqapp.communal.model;

import org.json.JSONObject;

/**
 * One evaluation of a job: who wrote it, its text and time, the job and the writer's company;
 * parentModel is the evaluation it answers, if any.
 */
public class EvaluateModel {

    private String id;
    private String jobId;
    private String userName;
    private String content;
    private String createAt;
    private String mCompanyId;
    public EvaluateParentModel parentModel;

    /**
     * Missing keys give "".
     */
    public EvaluateModel(JSONObject json) {
        id = json.optString("id");
        jobId = json.optString("jobId");
        userName = json.optString("userName");
        content = json.optString("content");
        createAt = json.optString("createAt");
        mCompanyId = json.optString("companyId");
        JSONObject parent = json.optJSONObject("parent");
        if (parent != null) {
            parentModel = new EvaluateParentModel(parent);
        }
    }

    public String getId() {
        return id;
    }

    public String getJobId() {
        return jobId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getContent() {
        return content;
    }

    public String getCreateAt() {
        return createAt;
    }

    public String getmCompanyId() {
        return mCompanyId;
    }
}
