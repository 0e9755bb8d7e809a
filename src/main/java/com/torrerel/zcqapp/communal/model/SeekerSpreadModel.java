/*
 * Carries one spread record: job id, name and owner id, red-packet id, average price, status,
 * share count, end time, plus create and modify times. Instances come from a JSON object through
 * parse or from a Parcel. The Parcel constructor and writeToParcel share one field order. Getters
 * and setters expose every field.
 */
package com.torrerel.zcqapp.communal.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class SeekerSpreadModel implements Parcelable {

    private String id;

    private long createTime;

    private long modifyTime;

    private String redPackedId;

    private double priceAvg;

    private String jobId;

    private String jobName;

    private String jobUserId;

    private int status;

    private int shareNumber;

    private long endTime;

    public SeekerSpreadModel() {
    }

    public SeekerSpreadModel(JSONObject jsonObject) {
        parse(jsonObject);
    }

    /**
     * Reads in writeToParcel's order: id, createTime, modifyTime, redPackedId, priceAvg, jobId,
     * jobName, jobUserId, status, shareNumber, endTime. A mismatch in type or position corrupts
     * every later field.
     */
    protected SeekerSpreadModel(Parcel in) {
        id = in.readString();
        createTime = in.readLong();
        modifyTime = in.readLong();
        redPackedId = in.readString();
        priceAvg = in.readDouble();
        jobId = in.readString();
        jobName = in.readString();
        jobUserId = in.readString();
        status = in.readInt();
        shareNumber = in.readInt();
        endTime = in.readLong();
    }

    /**
     * Parcelable factory that Android uses to rebuild single objects and arrays from a Parcel.
     */
    public static final Creator<SeekerSpreadModel> CREATOR = new Creator<SeekerSpreadModel>() {
        @Override
        public SeekerSpreadModel createFromParcel(Parcel in) {
            return new SeekerSpreadModel(in);
        }

        @Override
        public SeekerSpreadModel[] newArray(int size) {
            return new SeekerSpreadModel[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are held, so the content flags are 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeLong(createTime);
        dest.writeLong(modifyTime);
        dest.writeString(redPackedId);
        // priceAvg travels as a double in the fifth slot, between redPackedId and jobId, and must
        // be read back with readDouble at the same point.
        dest.writeDouble(priceAvg);
        dest.writeString(jobId);
        dest.writeString(jobName);
        dest.writeString(jobUserId);
        dest.writeInt(status);
        dest.writeInt(shareNumber);
        dest.writeLong(endTime);
    }


    /**
     * Reads each key through its setter. Missing strings become empty and missing numbers 0, so a
     * record without endTime ends up with endTime 0. Any Throwable is caught and ignored, so a
     * null argument leaves every field at its Java default.
     */
    private void parse(JSONObject jsonObject) {
        try {
            setId(jsonObject.optString("id", ""));
            setModifyTime(jsonObject.optLong("modifyTime"));
            setCreateTime(jsonObject.optLong("createTime"));
            setJobId(jsonObject.optString("jobId", ""));
            // Like both timestamps, endTime is read with optLong, which returns 0 when the key is
            // missing or not a number.
            setEndTime(jsonObject.optLong("endTime"));
            setJobName(jsonObject.optString("jobName", ""));
            // shareNumber and status fall back to 0 when absent.
            setShareNumber(jsonObject.optInt("shareNumber",0));
            setStatus(jsonObject.optInt("status",0));
            setJobUserId(jsonObject.optString("jobUserId", ""));
            setRedPackedId(jsonObject.optString("redPackedId", ""));
        } catch (Throwable throwable) {

        }
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(long modifyTime) {
        this.modifyTime = modifyTime;
    }

    public String getRedPackedId() {
        return redPackedId;
    }

    public void setRedPackedId(String redPackedId) {
        this.redPackedId = redPackedId;
    }

    public double getPriceAvg() {
        return priceAvg;
    }

    public void setPriceAvg(double priceAvg) {
        this.priceAvg = priceAvg;
    }

    public String getJobId() {
        return jobId;
    }

    public void setJobId(String jobId) {
        this.jobId = jobId;
    }

    public String getJobName() {
        return jobName;
    }

    public void setJobName(String jobName) {
        this.jobName = jobName;
    }

    public String getJobUserId() {
        return jobUserId;
    }

    public void setJobUserId(String jobUserId) {
        this.jobUserId = jobUserId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getShareNumber() {
        return shareNumber;
    }

    public void setShareNumber(int shareNumber) {
        this.shareNumber = shareNumber;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

}
