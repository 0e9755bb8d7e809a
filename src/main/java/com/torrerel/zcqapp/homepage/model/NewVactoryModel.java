package com.torrerel.zcqapp.homepage.model;

/**
 * One success case: the worker, the province they come from, the job they got and a description.
 */
public class NewVactoryModel {
    public String userName;
    public String provinceName;
    public String jobName;
    public String description;
}
