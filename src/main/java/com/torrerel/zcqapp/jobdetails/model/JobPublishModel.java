/*
 * Parcelable summary of a published job, built from a server JSON object or unpacked from a
 * Parcel. Both JSON constructors end in parse, which reads each field with org.json opt getters
 * and appends parsed TagModel entries to tagList; getIsPay scans those tags. writeToParcel and the
 * Parcel constructor must keep the same field order, since values are read back by position.
 */
package com.torrerel.zcqapp.jobdetails.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.JsonObject;
import com.torrerel.zcqapp.postmanage.model.TagModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class JobPublishModel implements Parcelable {
    private String jobId;//职位ID
    private String companyId;//企业ID
    private String userName;
    private String userAvatar;
    private String userId;
    private boolean qualification;//资质认证
    private int status;
    private long seekerReportedNumber;
    private int businessLevel;
    /**
     * Starts empty, and parse only appends to it, so parsing twice into one instance duplicates
     * the tags.
     */
    private ArrayList<TagModel> tagList = new ArrayList<>();
    /**
     * The default of 1 holds only for objects made with the no-arg constructor. parse overwrites
     * it with optInt, which gives 0 when jumpType is missing.
     */
    private int jumpType = 1;

    public ArrayList<TagModel> getTagList() {
        return tagList;
    }

    public void setTagList(ArrayList<TagModel> tagList) {
        this.tagList = tagList;
    }

    public int getBusinessLevel() {
        return businessLevel;
    }

    public void setBusinessLevel(int businessLevel) {
        this.businessLevel = businessLevel;
    }

    public JobPublishModel() {
    }

    public JobPublishModel(JsonObject json) throws Exception {
        // The Gson tree is turned into JSON text and re-read by org.json, so both JSON
        // constructors share parse. A JSONException from the re-read escapes through throws
        // Exception.
        JSONObject jsonObject = new JSONObject(json.toString());
        parse(jsonObject);
    }

    public JobPublishModel(JSONObject json) {
        parse(json);
    }

    public void parse(JSONObject json) {
        // Missing keys give defaults rather than errors: an empty string for text, false, or 0.
        // Any Throwable is swallowed, keeping whatever fields and tags were set before it.
        try {
            this.setJobId(json.optString("jobId"));
            this.setCompanyId(json.optString("companyId"));
            this.setUserName(json.optString("userName"));
            this.setUserAvatar(json.optString("userAvatar"));
            this.setUserId(json.optString("userId"));
            this.setQualification(json.optBoolean("qualification"));
            this.setStatus(json.optInt("status"));
            this.setSeekerReportedNumber(json.optLong("seekerReportedNumber"));
            this.setBusinessLevel(json.optInt("businessLevel"));
            JSONArray array = json.optJSONArray("tag");
            this.setJumpType(json.optInt("jumpType"));
            // A missing or non-array tag value gives null and leaves tagList unchanged.
            if (null != array) {
                for (int i = 0; i < array.length(); i++) {
                    TagModel model = new TagModel(array.optJSONObject(i));
                    tagList.add(model);
                }
            }

        } catch (Throwable e) {

        }
    }

    //paid jobs carry the tag with id 2216
    public boolean getIsPay() {
        // A null or empty tag list means not paid, without entering the loop.
        if (getTagList() == null || getTagList().size() == 0) {
            return(false);
        }
        for (int i = 0; i < getTagList().size(); i++) {
            if (getTagList().get(i).getId() == 2216L) {
                return true;
            }
        }
        return false;
    }

    public String getJobId() {
        return jobId;
    }

    public void setJobId(String jobId) {
        this.jobId = jobId;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public void setUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public boolean isQualification() {
        return qualification;
    }

    public void setQualification(boolean qualification) {
        this.qualification = qualification;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getSeekerReportedNumber() {
        return seekerReportedNumber;
    }

    public void setSeekerReportedNumber(long seekerReportedNumber) {
        this.seekerReportedNumber = seekerReportedNumber;
    }

    public int getJumpType() {
        return jumpType;
    }

    public void setJumpType(int jumpType) {
        this.jumpType = jumpType;
    }

    /**
     * Reads values in exactly the order writeToParcel writes them. A field added to one must be
     * added at the same position in the other.
     */
    protected JobPublishModel(Parcel in) {
        jobId = in.readString();
        companyId = in.readString();
        userName = in.readString();
        userAvatar = in.readString();
        userId = in.readString();
        // The boolean travels as one byte, 1 or 0, and any non-zero byte reads back as true.
        qualification = in.readByte() != 0;
        status = in.readInt();
        seekerReportedNumber = in.readLong();
        businessLevel = in.readInt();
        // A null list written by writeTypedList comes back as null here, not as an empty list.
        tagList = in.createTypedArrayList(TagModel.CREATOR);
        jumpType = in.readInt();
    }

    /**
     * Parcelable requires this static CREATOR to rebuild single instances and arrays from a
     * Parcel.
     */
    public static final Creator<JobPublishModel> CREATOR = new Creator<JobPublishModel>() {
        @Override
        public JobPublishModel createFromParcel(Parcel in) {
            return new JobPublishModel(in);
        }

        @Override
        public JobPublishModel[] newArray(int size) {
            return new JobPublishModel[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 declares that the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(jobId);
        dest.writeString(companyId);
        dest.writeString(userName);
        dest.writeString(userAvatar);
        dest.writeString(userId);
        dest.writeByte((byte) (qualification ? 1 : 0));
        dest.writeInt(status);
        dest.writeLong(seekerReportedNumber);
        dest.writeInt(businessLevel);
        dest.writeTypedList(tagList);
        dest.writeInt(jumpType);
    }
}
