package com.torrerel.zcqapp.seekjob.model;

/**
 * The defaults match the unfiltered state. A "-1" in either salary field means that side of the
 * range is open.
 */
public class JobFilterParam {
    //全保障
    public int wholeGuarantee = 0;
    //国家ID
    public String countryId = "";
    //最小薪资
    public String salary = "-1";
    //最大薪资
    public String maxSalary = "-1";
    //排序类型
    public int sortType = 0;
    //学历
    public int education = 0;
    //有无视频
    public int haveVideo = 0;

}
