/*
 * Holds the filters of a post search and turns each into the label on its filter button. Nothing
 * chosen gives a placeholder, and text up to four characters is shown whole. Longer text becomes
 * its first three characters plus "..." or a several-items label, chosen by intId on the matching
 * id string.
 */
package com.torrerel.zcqapp.postmanage.model;

import android.text.TextUtils;

import org.apache.commons.lang3.StringUtils;

/**
 * Description : 岗位搜索类
 */
public class PostSearchModel {
    public String postName =""; // 岗位名称
    public String postId; // id , 拼成字符串
    public int salary;  // 薪资
    public String salaryName; // 薪资名称
    public int maxSalary; // 最高薪水
    public String countryId; // 国家
    public String countryName;
    public String provincesId; // 省
    public String provincesName;
    public String sort = ""; /*岗位排序*/


    private int intId(String name) {
        String idStr[] = StringUtils.split(",", name);
        return idStr.length;
    }


    public enum TYPE {
        WORK(),  //兼职
        POST(), //直聘
        DEBUTS(),//实习
    }


    public String getPostName() {
        // Example: "焊工" (length 2) is returned unchanged. A five-character name gives its first
        // three characters plus "..." when intId(postId) is 1, else 多个工种.
        return TextUtils.isEmpty(postName) ? "选择工种" : (postName.length() > 4 ? (intId(postId) == 1 ? postName.substring(0, 3) + "..." : "多个工种") : postName);
    }
    public String getBChoosePostName() {
        return TextUtils.isEmpty(postName) ? "岗位类型" : (postName.length() > 4 ? (intId(postId) == 1 ? postName.substring(0, 3) + "..." : "多个工种") : postName);
    }

    public String getCountryName() {
        return TextUtils.isEmpty(countryName) ? "工作地点" : (countryName.length() > 4 ? (intId(countryId) == 1 ? countryName.substring(0, 3) + "..." : "多工作地") : countryName);
    }

    public String getProvincesName() {
        return TextUtils.isEmpty(provincesName) ? "办理省份" : (provincesName.length() > 4 ? (intId(provincesId) == 1 ? provincesName.substring(0, 3) + "..." : "多个省份") : provincesName);
    }

    public String getSalaryName() {
        // The placeholder shows only when both salary and maxSalary are 0; otherwise salaryName is
        // returned, even if null.
        return salary == 0 && maxSalary == 0 ? "收入范围" : salaryName;
    }

    public String getSortName() {
        // "modifyTime", "heat" and "salaryHigh" get their own labels; "default", empty and any
        // other key fall back to 默认排序.
        return TextUtils.isEmpty(sort) ?
                "默认排序" : (sort.equals("modifyTime") ?
                "最新发布" : (sort.equals("heat") ?
                "应聘最多" : sort.equals("salaryHigh") ?
                "收入最高" : sort.equals("default") ?
                "默认排序" : "默认排序"));
    }

}
