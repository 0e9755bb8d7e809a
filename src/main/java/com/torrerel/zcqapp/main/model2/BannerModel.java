package com.torrerel.zcqapp.main.model2;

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
}
