/*
 * Carries one share record: several ids, create and modify times, a type, a status and a
 * red-packet id. It is built either from a JSON object through parase or from a Parcel when handed
 * between Android components. The Parcel constructor and writeToParcel must read and write the
 * fields in the same order. Getters and setters expose every field.
 */
package com.torrerel.zcqapp.communal.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class SeekerShareModel implements Parcelable {

    /**
     * Status values for whether the share got a red packet. parase stores whatever int the JSON
     * holds and defaults to 0, which matches neither constant.
     */
    public static final int STATUS_NO_RED = 1;//没有抢到红包
    public static final int STATUS_RED = 2;//抢到红包

    private String id;

    private long createTime;

    private long modifyTime;

    private String jobId;

    private String spreadId;

    private String userId;

    private int type;

    private String receivedId;

    private int status;

    private String redPackedId;

    public SeekerShareModel() {
    }

    public SeekerShareModel(JSONObject jsonObject) {
        parase(jsonObject);
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them: id, createTime, modifyTime,
     * jobId, spreadId, userId, type, receivedId, redPackedId, status. Changing one side without
     * the other shifts every later value.
     */
    protected SeekerShareModel(Parcel in) {
        id = in.readString();
        createTime = in.readLong();
        modifyTime = in.readLong();
        jobId = in.readString();
        spreadId = in.readString();
        userId = in.readString();
        type = in.readInt();
        receivedId = in.readString();
        redPackedId = in.readString();
        status = in.readInt();
    }


    /**
     * Parcelable factory that Android uses to rebuild single instances and arrays from a Parcel.
     */
    public static final Creator<SeekerShareModel> CREATOR = new Creator<SeekerShareModel>() {
        @Override
        public SeekerShareModel createFromParcel(Parcel in) {
            return new SeekerShareModel(in);
        }

        @Override
        public SeekerShareModel[] newArray(int size) {
            return new SeekerShareModel[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeLong(createTime);
        dest.writeLong(modifyTime);
        dest.writeString(jobId);
        dest.writeString(spreadId);
        dest.writeString(userId);
        dest.writeInt(type);
        dest.writeString(receivedId);
        dest.writeString(redPackedId);
        dest.writeInt(status);
    }

    /**
     * Copies each JSON key through its setter. Strings default to empty and numbers to 0 when a
     * key is missing. Any Throwable, such as one from a null argument, is swallowed. Fields set
     * before it keep their values, and the rest stay at Java defaults.
     */
    private void parase(JSONObject jsonObject) {
        try {
            setId(jsonObject.optString("id", ""));
            // optLong with no default returns 0 for a missing or non-numeric createTime, and the
            // same applies to modifyTime.
            setCreateTime(jsonObject.optLong("createTime"));
            setModifyTime(jsonObject.optLong("modifyTime"));
            setJobId(jsonObject.optString("jobId", ""));
            setSpreadId(jsonObject.optString("spreadId", ""));
            setUserId(jsonObject.optString("userId", ""));
            setReceivedId(jsonObject.optString("receivedId", ""));
            setStatus(jsonObject.optInt("status",0));
            setType(jsonObject.optInt("type",0));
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

    public String getJobId() {
        return jobId;
    }

    public void setJobId(String jobId) {
        this.jobId = jobId;
    }

    public String getSpreadId() {
        return spreadId;
    }

    public void setSpreadId(String spreadId) {
        this.spreadId = spreadId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getReceivedId() {
        return receivedId;
    }

    public void setReceivedId(String receivedId) {
        this.receivedId = receivedId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getRedPackedId() {
        return redPackedId;
    }

    public void setRedPackedId(String redPackedId) {
        this.redPackedId = redPackedId;
    }


}
