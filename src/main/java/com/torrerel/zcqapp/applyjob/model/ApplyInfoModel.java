/*
 * Holds one job-application record: the JSON constructor copies each key into a field through its
 * setter, the accessors expose the fields, and getTimeStr formats the countdown value mTime as
 * hours, minutes and seconds. The record can also travel through an Android Parcel, where
 * writeToParcel and the Parcel constructor must handle the same fields in the same order and with
 * the same types. Keys missing from the JSON fall back to the org.json defaults instead of
 * failing: an empty string for text, 0 for numbers, false for flags and NaN for guaranteePrice.
 */
package com.torrerel.zcqapp.applyjob.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

public class ApplyInfoModel implements Parcelable {

    private String jobName;
    private String resumeName;
    private int resumeAge;
    private String applyId;
    private String jobId;
    private int resumeGender;
    private String jobWorkAddress;
    //简历id
    private String resumeId;

    private String jobUserId;//求职id
    private String resumeUserId;//简历id
    private boolean guaranteed;//是否担保（l类型）
    private int clearingStatus;//结算状态
    private String clearingMsg;//结算错误码

    /**
     * Filled by parse from the JSON key "timer", not "mTime"; getHour, getMinute and getSecond all
     * derive their text from it.
     */
    private long mTime;//倒计时（秒）

    private int refundStatus;//退款
    /**
     * Filled from the JSON key "refundStatusMsg".
     */
    private String refundMsg;
    private boolean showApply;//显示流程
    private boolean rebateDetails;//显示返利详情

    private int balanceStatus;//清款状态
    private int userIdentity;//使用角色
    private int showBalance;//显示清款
    private String balanceMsg;//清款失败原因

    /**
     * optDouble leaves this as NaN, not 0, when the JSON lacks "guaranteePrice", so every
     * comparison against it is false in that case.
     */
    private double guaranteePrice;//赠险价格
    private String jobPId;//职位类型

    public ApplyInfoModel() {
    }

    /**
     * The object must not be null, because parse calls its opt methods on it directly.
     */
    public ApplyInfoModel(JSONObject jsonObject) {
        parse(jsonObject);
    }

    /**
     * Returns the same static CREATOR that the Parcel framework uses, for callers that reach it
     * through a method.
     */
    public static Parcelable.Creator<ApplyInfoModel> getCREATOR() {
        return CREATOR;
    }

    public boolean isRebateDetails() {
        return rebateDetails;
    }

    public void setRebateDetails(boolean rebateDetails) {
        this.rebateDetails = rebateDetails;
    }

    public boolean isShowApply() {
        return showApply;
    }

    public void setShowApply(boolean showApply) {
        this.showApply = showApply;
    }

    public int getRefundStatus() {
        return refundStatus;
    }

    public void setRefundStatus(int refundStatus) {
        this.refundStatus = refundStatus;
    }

    public String getRefundMsg() {
        return refundMsg;
    }

    public void setRefundMsg(String refundMsg) {
        this.refundMsg = refundMsg;
    }

    public String getJobUserId() {
        return jobUserId;
    }

    public void setJobUserId(String jobUserId) {
        this.jobUserId = jobUserId;
    }

    /**
     * Copies one key per field, and a missing key leaves the org.json default rather than
     * throwing. Two fields read keys that differ from their names: mTime reads "timer" and
     * refundMsg reads "refundStatusMsg".
     */
    private void parse(JSONObject object) {
        setJobName(object.optString("jobName"));
        setResumeName(object.optString("resumeName"));
        setResumeAge(object.optInt("resumeAge"));
        setApplyId(object.optString("applyId"));
        setJobId(object.optString("jobId"));
        setResumeGender(object.optInt("resumeGender"));
        setJobWorkAddress(object.optString("jobWorkAddress"));
        setResumeId(object.optString("resumeId"));
        setJobUserId(object.optString("jobUserId"));
        setResumeUserId(object.optString("resumeUserId"));
        setGuaranteed(object.optBoolean("guaranteed"));
        setClearingStatus(object.optInt("clearingStatus"));
        setClearingMsg(object.optString("clearingMsg"));
        setmTime(object.optLong("timer"));
        setRefundStatus(object.optInt("refundStatus"));
        setRefundMsg(object.optString("refundStatusMsg"));
        setShowApply(object.optBoolean("showApply"));
        setBalanceStatus(object.optInt("balanceStatus"));
        setShowBalance(object.optInt("showBalance"));
        setBalanceMsg(object.optString("balanceMsg"));
        setUserIdentity(object.optInt("userIdentity"));
        setGuaranteePrice(object.optDouble("guaranteePrice"));
        setJobPId(object.optString("jobPId"));
        setRebateDetails(object.optBoolean("rebateDetails"));
    }

    /**
     * Returns a display label for the given code: one label for 1, another for 2, and a fallback
     * for any other value. It reads and changes no field, so callers pass getResumeGender()
     * themselves.
     */
    public String setSex(int type) {
        return type == 1 ? "女" : type == 2 ? "男" : "未知";
    }

    public String getJobPId() {
        return jobPId;
    }

    public void setJobPId(String jobPId) {
        this.jobPId = jobPId;
    }

    public double getGuaranteePrice() {
        return guaranteePrice;
    }

    public void setGuaranteePrice(double guaranteePrice) {
        this.guaranteePrice = guaranteePrice;
    }

    public String getJobName() {
        return jobName;
    }

    public void setJobName(String jobName) {
        this.jobName = jobName;
    }

    public String getResumeName() {
        return resumeName;
    }

    public void setResumeName(String resumeName) {
        this.resumeName = resumeName;
    }

    public int getResumeAge() {
        return resumeAge;
    }

    public void setResumeAge(int resumeAge) {
        this.resumeAge = resumeAge;
    }

    public String getApplyId() {
        return applyId;
    }

    public void setApplyId(String applyId) {
        this.applyId = applyId;
    }

    public String getJobId() {
        return jobId;
    }

    public void setJobId(String jobId) {
        this.jobId = jobId;
    }

    public int getResumeGender() {
        return resumeGender;
    }

    public void setResumeGender(int resumeGender) {
        this.resumeGender = resumeGender;
    }

    public String getJobWorkAddress() {
        return jobWorkAddress;
    }

    public void setJobWorkAddress(String jobWorkAddress) {
        this.jobWorkAddress = jobWorkAddress;
    }

    public String getResumeId() {
        return resumeId;
    }

    public void setResumeId(String resumeId) {
        this.resumeId = resumeId;
    }

    public String getResumeUserId() {
        return resumeUserId;
    }

    public void setResumeUserId(String resumeUserId) {
        this.resumeUserId = resumeUserId;
    }

    public boolean isGuaranteed() {
        return guaranteed;
    }

    public void setGuaranteed(boolean guaranteed) {
        this.guaranteed = guaranteed;
    }

    public int getClearingStatus() {
        return clearingStatus;
    }

    public void setClearingStatus(int clearingStatus) {
        this.clearingStatus = clearingStatus;
    }

    public String getClearingMsg() {
        return clearingMsg;
    }

    public void setClearingMsg(String clearingMsg) {
        this.clearingMsg = clearingMsg;
    }

    /**
     * Takes the remainder after whole minutes, padded to two digits, so mTime 3725 gives "05".
     * leftPad only pads strings shorter than two characters, so a negative count keeps its minus
     * sign.
     */
    public String getSecond() {
        return StringUtils.leftPad(String.valueOf((getmTime() % 60)), 2, "0");
    }

    /**
     * Takes whole minutes modulo 60, which drops the minutes already counted in hours; 3725
     * seconds is 62 minutes, giving "02".
     */
    public String getMinute() {
        return StringUtils.leftPad(String.valueOf((getmTime() / 60) % 60), 2, "0");
    }

    /**
     * Counts whole hours with no wrap at 24 and no upper limit, so 3725 gives "01" and 360000
     * gives "100".
     */
    public String getHour() {
        return StringUtils.leftPad(String.valueOf(getmTime() / 3600), 2, "0");
    }

    public long getmTime() {
        return mTime;
    }

    public void setmTime(long mTime) {
        this.mTime = mTime;
    }

    /**
     * Joins the three padded parts with colons, so mTime 3725 yields "01:02:05". Each call reads
     * mTime afresh, so the text follows any later setmTime.
     */
    public String getTimeStr() {
        return String.format("%s:%s:%s", getHour(), getMinute(), getSecond());
    }

    public int getBalanceStatus() {
        return balanceStatus;
    }

    public void setBalanceStatus(int balanceStatus) {
        this.balanceStatus = balanceStatus;
    }

    public int getUserIdentity() {
        return userIdentity;
    }

    public void setUserIdentity(int userIdentity) {
        this.userIdentity = userIdentity;
    }

    public int getShowBalance() {
        return showBalance;
    }

    public void setShowBalance(int showBalance) {
        this.showBalance = showBalance;
    }

    public String getBalanceMsg() {
        return balanceMsg;
    }

    public void setBalanceMsg(String balanceMsg) {
        this.balanceMsg = balanceMsg;
    }

    /**
     * Rebuilds the record from a Parcel written by writeToParcel. Each read must match the type
     * and position of its write, or every later field is read from the wrong bytes. Booleans
     * travel as one byte, and any nonzero byte is read as true.
     */
    protected ApplyInfoModel(Parcel in) {
        jobName = in.readString();
        resumeName = in.readString();
        resumeAge = in.readInt();
        applyId = in.readString();
        jobId = in.readString();
        resumeGender = in.readInt();
        jobWorkAddress = in.readString();
        resumeId = in.readString();
        jobUserId = in.readString();
        resumeUserId = in.readString();
        guaranteed = in.readByte() != 0;
        clearingStatus = in.readInt();
        clearingMsg = in.readString();
        mTime = in.readLong();
        refundStatus = in.readInt();
        refundMsg = in.readString();
        showApply = in.readByte() != 0;
        balanceStatus = in.readInt();
        userIdentity = in.readInt();
        showBalance = in.readInt();
        balanceMsg = in.readString();
        guaranteePrice = in.readDouble();
        jobPId = in.readString();
        // read in the same order as writeToParcel writes
        rebateDetails = in.readByte() != 0;

    }

    /**
     * Used by the Parcel framework to rebuild single instances and typed arrays; newArray returns
     * an array of nulls for the caller to fill.
     */
    public static final Creator<ApplyInfoModel> CREATOR = new Creator<ApplyInfoModel>() {
        @Override
        public ApplyInfoModel createFromParcel(Parcel in) {
            return new ApplyInfoModel(in);
        }

        @Override
        public ApplyInfoModel[] newArray(int size) {
            return new ApplyInfoModel[size];
        }
    };

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes every field in the fixed order the Parcel constructor reads them, so a new field must
     * be added at the same position in both. Booleans are written as a 1 or 0 byte.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(jobName);
        dest.writeString(resumeName);
        dest.writeInt(resumeAge);
        dest.writeString(applyId);
        dest.writeString(jobId);
        dest.writeInt(resumeGender);
        dest.writeString(jobWorkAddress);
        dest.writeString(resumeId);
        dest.writeString(jobUserId);
        dest.writeString(resumeUserId);
        dest.writeByte((byte) (guaranteed ? 1 : 0));
        dest.writeInt(clearingStatus);
        dest.writeString(clearingMsg);
        dest.writeLong(mTime);
        dest.writeInt(refundStatus);
        dest.writeString(refundMsg);
        dest.writeByte((byte) (showApply ? 1 : 0));
        dest.writeInt(balanceStatus);
        dest.writeInt(userIdentity);
        dest.writeInt(showBalance);
        dest.writeString(balanceMsg);
        dest.writeDouble(guaranteePrice);
        dest.writeString(jobPId);
        dest.writeByte((byte) (rebateDetails ? 1 : 0));
    }
}
