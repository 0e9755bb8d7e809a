package com.torrerel.zcqapp.main.model;

/**
 * A category of the old main card's grid: its icon, title and description, and where a tap leads
 * by type: JOB (jobId), URL (linkUrl), JOBLIST (titleName) or COUNTRYLIST.
 */
public class CategoryModel {
    public String imageUrl;
    public String title;
    public String description;
    public String type;
    public String jobId;
    public String linkUrl;
    public String titleName;
}
