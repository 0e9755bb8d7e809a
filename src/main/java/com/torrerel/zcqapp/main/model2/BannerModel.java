package com.torrerel.zcqapp.main.model2;

import org.json.JSONObject;

/**
 * One banner. The home banners use iconUrl and a type ("URL", "JOBLIST", "JOB", "COUNTRYLIST")
 * with url, queryStr or jobId; the live tab banners use picture and viewType with url.
 */
public class BannerModel {
    public String id;
    public String type;
    public String title;
    public String content;
    public String url;
    public String queryStr;
    public String jobId;
    public String iconUrl;
    public String picture;
    public int viewType;
    public int position;

    public BannerModel() {
    }

    /**
     * A home banner of the legacy requests.
     */
    public BannerModel(JSONObject json) {
        id = json.optString("id");
        type = json.optString("type");
        title = json.optString("title");
        content = json.optString("content");
        url = json.optString("url");
        queryStr = json.optString("queryStr");
        jobId = json.optString("jobId");
        iconUrl = json.optString("iconUrl");
    }
}
