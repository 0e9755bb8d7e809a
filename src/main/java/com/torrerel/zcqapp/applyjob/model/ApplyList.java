/*
 * Holds one entry of the application list as public fields, with nested types for job posts, to-do
 * steps and balance records. ApplyListFragment receives a List of these from getApplyList and
 * hands it to its adapter. The outer class and all three nested classes implement Serializable, so
 * an entry can be serialized together with its nested lists.
 */
package com.torrerel.zcqapp.applyjob.model;

import java.io.Serializable;
import java.util.List;

public class ApplyList implements Serializable {

    public String msg;
    public String userName;
    public String jobId;
    public String companyName;
    public String id;
    public boolean qualification;
    public String listPrice;
    public boolean depositAutoRefund;
    /**
     * salary and salaryHigh are whole numbers, while money fields such as listPrice and
     * guaranteeAmount are kept as strings.
     */
    public int salary;
    public int salaryHigh;
    public int status;
    public String countryName;
    public String guaranteeAmount;
    public String jobName;
    public boolean mainLand;
    public String companyStar;
    public String jobUserId;
    public int jobStatus;
    public long createTime;
    /**
     * Steps of this application, each with its own payment, refund and balance fields.
     */
    public List<ToDoList> toDoList;
    public String tagImgUrl;
    public String yearsIcon;
    public String qualificationIcon;
    public List<JobPost> jobPost;
    public boolean threeYears;
    public int goldVip;
    public String goldVipIcon;
    public boolean guaranteeRefund;
    public boolean wholeGuarantee;
    public boolean canDelete;
    public boolean jobUpdate;
    public int jumpType;


    public static class JobPost implements Serializable {

        public int level;
        public String id;
        public String name;
        public int parent;
        public int status;
    }


    public static class ToDoList implements Serializable {

        public int processId;
        public int payStatus;
        public String applyBalancePrice;
        public String price;
        public String applyReceiptId;
        public boolean canRefund;//是否可以退款

        public String id;
        public String salary;
        public String applyBalanceId;//应聘尾款id
        public String applyId;
        public int status;
        public String visaPath;
        public String company;
        public int pass;
        public int type;
        public String refundsEdPrice;//已退款
        public String jobName;
        public String balanceEdPrice;
        public String insurancePath;
        public String projectType;
        public int refundsStatus;
        public String applyBalanceDescribe;//尾款描述
        public String contractPath;
        public String userName;
        public String companyName;
        public String description;
        public long createTime;
        public String workAddress;
        public String jobUserId;
        public String tkUrl;
        public String dateTime;
        public String address;//地址
        public String msg;
        public String title;
        public String reason;
        public String describe;
        public String refundsRefusePrice;
        public String guaranteePrice;
        public int balanceStatus; //尾款状态
        /**
         * Each to-do step may carry its own list of balance records.
         */
        public List<ApplyBalanceList> applyBalanceList;
    }

    public static class ApplyBalanceList implements Serializable {

        public String id;
        public String projectType;
        public String price;
        public String applyReceiptId;
        public String recruiterUserId;
        public String userId;
        public String seekerApplyId;
        /**
         * Declared as Object, so serializing an entry works only if the runtime value here is
         * itself Serializable; balanceTime has the same rule.
         */
        public Object applyFinishId;
        public String describe;
        public int status;
        public Object balanceTime;
        public long modifyTime;
        public long createTime;
    }


}
