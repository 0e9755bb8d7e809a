/*
 * Holds six text fields about a delivered resume: the resume, the recruiter and company, and the
 * job. The fields are filled either from a JSON object or from a Parcel. The JSON constructor
 * copies each field with optString, so a missing key yields an empty string rather than null.
 * writeToParcel and the Parcel constructor must keep the same order, resumeAddress through
 * jobName, because Parcel strings are read back by position. CREATOR builds instances from the
 * Parcel constructor, so the model can travel in intents and bundles.
 */
package com.torrerel.zcqapp.ranking.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class OnlineIndexModel implements Parcelable {

    /**
     * resumeAddress 简历地址
     * resumeName 投递的简历名称
     */

    private String resumeAddress;
    private String resumeName;

    /**
     * companyUserName 招聘者姓名
     * companyName 公司名
     */

    private String companyUserName;
    private String companyName;

    /**
     * jobAddress 公司地址
     * jobName 招聘职位
     */

    private String jobAddress;
    private String jobName;

    /**
     * Keys are read with optString, so missing or non-string keys never throw. An absent key gives
     * an empty string, and a number is stored as its string form.
     */
    private void parse(JSONObject data) {
        setResumeAddress(data.optString("resumeAddress"));
        setResumeName(data.optString("resumeName"));
        setCompanyUserName(data.optString("companyUserName"));
        setCompanyName(data.optString("companyName"));
        setJobAddress(data.optString("jobAddress"));
        setJobName(data.optString("jobName"));
    }

    public String getResumeAddress() {
        return resumeAddress;
    }

    public void setResumeAddress(String resumeAddress) {
        this.resumeAddress = resumeAddress;
    }

    public String getResumeName() {
        return resumeName;
    }

    public void setResumeName(String resumeName) {
        this.resumeName = resumeName;
    }

    public String getCompanyUserName() {
        return companyUserName;
    }

    public void setCompanyUserName(String companyUserName) {
        this.companyUserName = companyUserName;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getJobAddress() {
        return jobAddress;
    }

    public void setJobAddress(String jobAddress) {
        this.jobAddress = jobAddress;
    }

    public String getJobName() {
        return jobName;
    }

    public void setJobName(String jobName) {
        this.jobName = jobName;
    }

    public OnlineIndexModel() {
    }

    /**
     * A null data argument fails at the first optString call inside parse with a
     * NullPointerException.
     */
    public OnlineIndexModel(JSONObject data) {
        parse(data);
    }

    @Override
    public int describeContents() {
        // Returns 0 because every field is a plain string and none holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here is the contract for the Parcel constructor below. Reordering or
        // inserting a field on only one side shifts every later value into the wrong field.
        dest.writeString(this.resumeAddress);
        dest.writeString(this.resumeName);
        dest.writeString(this.companyUserName);
        dest.writeString(this.companyName);
        dest.writeString(this.jobAddress);
        dest.writeString(this.jobName);
    }

    /**
     * Reads in exactly the order writeToParcel wrote. A new field must be added at the same
     * position in both methods.
     */
    protected OnlineIndexModel(Parcel in) {
        this.resumeAddress = in.readString();
        this.resumeName = in.readString();
        this.companyUserName = in.readString();
        this.companyName = in.readString();
        this.jobAddress = in.readString();
        this.jobName = in.readString();
    }

    public static final Parcelable.Creator<OnlineIndexModel> CREATOR = new Parcelable.Creator<OnlineIndexModel>() {
        @Override
        public OnlineIndexModel createFromParcel(Parcel source) {
            return new OnlineIndexModel(source);
        }

        @Override
        public OnlineIndexModel[] newArray(int size) {
            return new OnlineIndexModel[size];
        }
    };
}
