package com.torrerel.zcqapp.applyjob.model;

/**
 * Every field, times and ID number included, is held as a String. Nothing here parses or checks
 * its format.
 */
public class InterviewModel
{
    public String nterviewType;//         面试类型
    public String nterviewStartTime;//         面试开始时间
    public String nterviewEndTime;//         面试结束时间
    public String userIdCardFrontPath;//         身份证正面(网络地址)
    public String userIdCardBackPath;//         身份证反面(网络地址)
    public String countryName;//         国家名称
    public String jobName;//         职位名称
    public String companyName;//         公司名称
    public String userIdCard;//         身份证号码
    public String userName;//         姓名
    public String createTime;//         面试时间
    public String userPhone;//   用户手机
}
