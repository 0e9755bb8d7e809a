/*
 * Holds one recommended job posting as public fields, including a salary range and a list of
 * company tags, each tag a nested record with its own id, level, parent and status.
 */
package com.torrerel.zcqapp.comment.model;

import java.util.List;

public class CommentRecommendJob {
    public String applyId;
    public String companyId;
    public String companyName;
    public List<CompanyTag> companyTag;
    public String goldIconUrl;//特殊标签url
    public int goldVip;    //是否是vip
    public String id;
    public int isApply;//是否投递这份简历
    public int maxSalary;
    public int minSalary;
    public String name;//职位名称
    public String tagImgUrl;//标签额外头像url
    public String tagName;//标签
    public String userId;
    public String workAddress;

    public static class CompanyTag {
        public String icon;
        public int id;
        public int level;
        public String name;
        public int parent;
        public int status;
    }
}
