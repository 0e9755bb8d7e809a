/*
 * Describes one cashback entry for an application, with private fields behind getters and setters.
 * It can be filled from JSON through parse, which is public and can refill an existing instance.
 * It can also be rebuilt from a Parcel written by writeToParcel. getRebateStatus reads the status
 * through its getter to choose a display label.
 */
package com.torrerel.zcqapp.applyjob.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class RebateModel implements Parcelable {
    private long id;//主键
    private int rebatePrice;//返现金额
    private String applyId;//报名id
    private int status;//返现状态
    private String jobName;//职位名称
    private String counselor;//顾问名称
    private String counselorMobile;//顾问手机号
    private String companyName;//公司名称
    private String description;//描述
    private String cuserName;//c端用户名称

    /**
     * Status 1 gives the pending-rebate label and 2 the paid label. Other values, such as the 0
     * left by a missing key, give an empty string.
     */
    public String getRebateStatus() {
        if (getStatus() == 1) {
            return "待返佣";
        } else if (getStatus() == 2) {
            return "已返佣";
        }
        return "";
    }

    public RebateModel() {
    }

    public RebateModel(JSONObject jsonObject) {
        parse(jsonObject);
    }

    /**
     * Public here. Reads the fields in the same order and with the same types that writeToParcel
     * writes them: long, int, string, int, then six strings.
     */
    public RebateModel(Parcel in) {
        id = in.readLong();
        rebatePrice = in.readInt();
        applyId = in.readString();
        status = in.readInt();
        jobName = in.readString();
        counselor = in.readString();
        counselorMobile = in.readString();
        companyName = in.readString();
        description = in.readString();
        cuserName = in.readString();
    }

    /**
     * Missing keys leave id, rebatePrice and status at 0 and the strings empty. A failure,
     * including a null object, is caught and its stack trace printed unconditionally; fields set
     * before the failure keep their values.
     */
    public void parse(JSONObject jsonObject) {
        try {
            setId(jsonObject.optLong("id"));
            // optInt truncates a fractional amount, so 12.5 in the JSON is stored as 12.
            setRebatePrice(jsonObject.optInt("rebatePrice"));
            setApplyId(jsonObject.optString("applyId"));
            setStatus(jsonObject.optInt("status"));
            setJobName(jsonObject.optString("jobName"));
            setCounselor(jsonObject.optString("counselor"));
            setCounselorMobile(jsonObject.optString("counselorMobile"));
            setCompanyName(jsonObject.optString("companyName"));
            setDescription(jsonObject.optString("description"));
            setCuserName(jsonObject.optString("cuserName"));
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getRebatePrice() {
        return rebatePrice;
    }

    public void setRebatePrice(int rebatePrice) {
        this.rebatePrice = rebatePrice;
    }

    public String getApplyId() {
        return applyId;
    }

    public void setApplyId(String applyId) {
        this.applyId = applyId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getJobName() {
        return jobName;
    }

    public void setJobName(String jobName) {
        this.jobName = jobName;
    }

    public String getCounselor() {
        return counselor;
    }

    public void setCounselor(String counselor) {
        this.counselor = counselor;
    }

    public String getCounselorMobile() {
        return counselorMobile;
    }

    public void setCounselorMobile(String counselorMobile) {
        this.counselorMobile = counselorMobile;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCuserName() {
        return cuserName;
    }

    public void setCuserName(String cuserName) {
        this.cuserName = cuserName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeInt(rebatePrice);
        dest.writeString(applyId);
        dest.writeInt(status);
        dest.writeString(jobName);
        dest.writeString(counselor);
        dest.writeString(counselorMobile);
        dest.writeString(companyName);
        dest.writeString(description);
        dest.writeString(cuserName);
    }

    /**
     * Lets the framework recreate RebateModel from a Parcel and allocate arrays of it.
     */
    public static final Creator<RebateModel> CREATOR = new Creator<RebateModel>() {
        @Override
        public RebateModel createFromParcel(Parcel in) {
            return new RebateModel(in);
        }

        @Override
        public RebateModel[] newArray(int size) {
            return new RebateModel[size];
        }
    };
}
