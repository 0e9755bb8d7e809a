/*
 * Models one application record that can be built from a server JSONObject or passed between
 * components as a Parcelable. pase copies each JSON key into the matching field through its
 * setter. The Parcel constructor reads fields back in the same order writeToParcel wrote them, so
 * the two methods must change together. Identity is the id alone: equals compares ids with
 * TextUtils.equals, and hashCode hashes the same id, giving 0 for null. The constants 12, 23, 24
 * and 25 are the same values as filter ids in ApplyBStatus.
 */
package com.torrerel.zcqapp.applyjob.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.torrerel.zcqapp.utils.DateUtils;

import org.json.JSONObject;

public class ApplyListModel implements Parcelable {
    public static final int APPLYING = 0;
    public static final int FUWU = 1;
    public static final int FINISH = 12;
    public static final int DONT = 24;
    public static final int DEALEING = 25;// 订单处理中
    public static final int END_VIEW = 23;


    private String jobName;
    private String resumeAge;
    private String jobDeposit;
    private String jobSalaryHigh;
    private String jobSalary;
    private String resumeName;
    private String jobId;
    private String resumeId;
    /**
     * Kept as a long in every path: optLong from JSON, and writeLong/readLong through a Parcel.
     */
    private long createTime;
    /**
     * Read as an int; getSex turns codes 1 and 2 into labels.
     */
    private int resumeGender;
    private String jobWorkAddress;
    private String deposit;
    private String id;
    private int status;
    private String listPrice;
    private int payNumber;
    private boolean guaranteed;
    private int clearingStatus;
    private long applyArchiveId;
    private int businessType;
    private int userStatus;
    private int applyMaterialNumber;
    private String upcomingName;
    private int upcomingStatus;
    private String jobUserId;

    public String getJobUserId() {
        return jobUserId;
    }

    public void setJobUserId(String jobUserId) {
        this.jobUserId = jobUserId;
    }

    public int getUpcomingStatus() {
        return upcomingStatus;
    }

    public void setUpcomingStatus(int upcomingStatus) {
        this.upcomingStatus = upcomingStatus;
    }

    public String getUpcomingName() {
        return upcomingName;
    }

    public void setUpcomingName(String upcomingName) {
        this.upcomingName = upcomingName;
    }

    /**
     * Reads with the same types and in the same order as writeToParcel. For example jobName is the
     * first string, and createTime is read as a long right after resumeId. Adding a field to one
     * method but not the other shifts every later read.
     */
    protected ApplyListModel(Parcel in) {
        jobName = in.readString();
        resumeAge = in.readString();
        jobDeposit = in.readString();
        jobSalaryHigh = in.readString();
        jobSalary = in.readString();
        resumeName = in.readString();
        jobId = in.readString();
        resumeId = in.readString();
        createTime = in.readLong();
        resumeGender = in.readInt();
        jobWorkAddress = in.readString();
        deposit = in.readString();
        id = in.readString();
        status = in.readInt();
        listPrice = in.readString();
        payNumber = in.readInt();
        // guaranteed travels as one byte, 1 for true and 0 for false, and any nonzero byte reads
        // back as true.
        guaranteed = in.readByte() != 0;
        clearingStatus = in.readInt();
        applyArchiveId = in.readLong();
        businessType = in.readInt();
        userStatus = in.readInt();
        applyMaterialNumber = in.readInt();
        upcomingName = in.readString();
        upcomingStatus = in.readInt();
        jobUserId = in.readString();
    }

    /**
     * Required by the Parcelable contract: Android calls createFromParcel to rebuild an instance
     * and newArray to allocate arrays of them.
     */
    public static final Creator<ApplyListModel> CREATOR = new Creator<ApplyListModel>() {
        @Override
        public ApplyListModel createFromParcel(Parcel in) {
            return new ApplyListModel(in);
        }

        @Override
        public ApplyListModel[] newArray(int size) {
            return new ApplyListModel[size];
        }
    };

    @Override
    public boolean equals(Object obj) {
        // Only ids are compared; a null id equals only another null id.
        return obj instanceof ApplyListModel && TextUtils.equals(((ApplyListModel)obj).getId(), getId());
    }

    @Override
    public int hashCode() {
        // Consistent with equals: two models with equal ids, including two null ids, get the same
        // hash, so they collapse to one entry in a HashSet.
        return id == null ? 0 : id.hashCode();
    }

    /**
     * Fills fields from the JSON keys of the same names. A missing key gets the org.json default:
     * "" for strings read with optString, 0 for numbers and false for booleans.
     */
    public ApplyListModel(JSONObject json){
        pase(json);
    }

    /**
     * Leaves every field at its Java default, for callers that fill the model through setters.
     */
    public ApplyListModel() {

    }

    private void pase(JSONObject jsonObject){
        // Any throwable from a getter, setter or helper stops the copy at that key and is
        // swallowed. Later fields keep their defaults, and the constructor still returns an
        // object.
        try {
            setJobName(jsonObject.optString("jobName"));
            setResumeAge(jsonObject.optString("resumeAge"));
            setJobDeposit(jsonObject.optString("jobDeposit"));
            setJobSalaryHigh(jsonObject.optString("jobSalaryHigh"));
            setJobSalary(jsonObject.optString("jobSalary"));
            setResumeName(jsonObject.optString("resumeName"));
            setJobId(jsonObject.optString("jobId"));
            setResumeId(jsonObject.optString("resumeId"));
            setCreateTime(jsonObject.optLong("createTime"));
            setResumeGender(jsonObject.optInt("resumeGender"));
            // These three keys go through DateUtils.optString instead of JSONObject.optString.
            setJobWorkAddress(DateUtils.optString(jsonObject, "jobWorkAddress"));
            setDeposit(DateUtils.optString(jsonObject, "deposit"));
            setId(jsonObject.optString("id"));
            // status and the other int fields fall back to 0 when the key is absent or cannot be
            // read as a number.
            setStatus(jsonObject.optInt("status"));
            setListPrice(jsonObject.optString("listPrice"));
            setPayNumber(jsonObject.optInt("payNumber"));
            setGuaranteed(jsonObject.optBoolean("guaranteed"));
            setClearingStatus(jsonObject.optInt("clearingStatus"));
            setApplyArchiveId(jsonObject.optLong("applyArchiveId"));
            setBusinessType(jsonObject.optInt("businessType"));
            setUserStatus(jsonObject.optInt("userStatus"));
            setApplyMaterialNumber(jsonObject.optInt("applyMaterialNumber"));
            setUpcomingName(DateUtils.optString(jsonObject,"upcomingName"));
            setUpcomingStatus(jsonObject.optInt("upcomingStatus"));
            setJobUserId(jsonObject.optString("jobUserId"));
        } catch (Throwable e){

        }
    }

    public int getApplyMaterialNumber() {
        return applyMaterialNumber;
    }

    public void setApplyMaterialNumber(int applyMaterialNumber) {
        this.applyMaterialNumber = applyMaterialNumber;
    }

    public int getBusinessType() {
        return businessType;
    }

    public void setBusinessType(int businessType) {
        this.businessType = businessType;
    }

    public int getUserStatus() {
        return userStatus;
    }

    public void setUserStatus(int userStatus) {
        this.userStatus = userStatus;
    }

    public String getJobName() {
        return jobName;
    }

    public void setJobName(String jobName) {
        this.jobName = jobName;
    }

    public String getResumeAge() {
        return resumeAge;
    }

    public void setResumeAge(String resumeAge) {
        this.resumeAge = resumeAge;
    }

    public String getJobDeposit() {
        return jobDeposit;
    }

    public void setJobDeposit(String jobDeposit) {
        this.jobDeposit = jobDeposit;
    }

    public String getJobSalaryHigh() {
        return jobSalaryHigh;
    }

    public void setJobSalaryHigh(String jobSalaryHigh) {
        this.jobSalaryHigh = jobSalaryHigh;
    }

    public String getJobSalary() {
        return jobSalary;
    }

    public void setJobSalary(String jobSalary) {
        this.jobSalary = jobSalary;
    }

    public String getResumeName() {
        return resumeName;
    }

    public void setResumeName(String resumeName) {
        this.resumeName = resumeName;
    }

    public String getJobId() {
        return jobId;
    }

    public void setJobId(String jobId) {
        this.jobId = jobId;
    }

    public String getResumeId() {
        return resumeId;
    }

    public void setResumeId(String resumeId) {
        this.resumeId = resumeId;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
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

    public String getDeposit() {
        return deposit;
    }

    public void setDeposit(String deposit) {
        this.deposit = deposit;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getListPrice() {
        return listPrice;
    }

    public void setListPrice(String listPrice) {
        this.listPrice = listPrice;
    }

    public int getPayNumber() {
        return payNumber;
    }

    public void setPayNumber(int payNumber) {
        this.payNumber = payNumber;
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

    public long getApplyArchiveId() {
        return applyArchiveId;
    }

    public void setApplyArchiveId(long applyArchiveId) {
        this.applyArchiveId = applyArchiveId;
    }

    /**
     * Maps resumeGender to a label: 1 gives "女", 2 gives "男", and any other value, including the
     * default 0, gives an empty string.
     */
    public String getSex() {

        if(resumeGender == 1){
            return "女";
        }else if(resumeGender == 2){
            return "男";
        }
        return "";
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(jobName);
        dest.writeString(resumeAge);
        dest.writeString(jobDeposit);
        dest.writeString(jobSalaryHigh);
        dest.writeString(jobSalary);
        dest.writeString(resumeName);
        dest.writeString(jobId);
        dest.writeString(resumeId);
        dest.writeLong(createTime);
        dest.writeInt(resumeGender);
        dest.writeString(jobWorkAddress);
        dest.writeString(deposit);
        dest.writeString(id);
        dest.writeInt(status);
        dest.writeString(listPrice);
        dest.writeInt(payNumber);
        dest.writeByte((byte) (guaranteed ? 1 : 0));
        dest.writeInt(clearingStatus);
        dest.writeLong(applyArchiveId);
        dest.writeInt(businessType);
        dest.writeInt(userStatus);
        dest.writeInt(applyMaterialNumber);
        dest.writeString(upcomingName);
        dest.writeInt(upcomingStatus);
        dest.writeString(jobUserId);
    }
}
