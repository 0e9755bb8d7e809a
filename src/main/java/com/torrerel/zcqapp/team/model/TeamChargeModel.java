/*
 * Mutable record linking a resumeId to an owning user and a following user. It also holds comment
 * text, an intention string, and several long values: id, create and modify times, phoneStatus and
 * nextFollowDate. The code does not interpret the units of these longs. Instances come from JSON
 * via parse, from a Parcel, or from the empty constructor plus setters. parse maps each JSON key
 * of the same name onto its field, and the Parcel constructor mirrors writeToParcel's order.
 */
package com.torrerel.zcqapp.team.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class TeamChargeModel implements Parcelable {

    private long id;
    private String belongUserId;
    private String resumeId;
    private long createTime;
    private long modifyTime;
    private String followUserId;
    private String commentContent;
    private String intention;
    private long phoneStatus;
    private long nextFollowDate;
    private String returnPrompt;
    private String belongUserName;
    private String followUserName;

    /**
     * If jsonObject is null, parse throws a NullPointerException inside its own catch, so every
     * field stays at its Java default.
     */
    public TeamChargeModel(JSONObject jsonObject) {
        parse(jsonObject);
    }

    /**
     * A missing key gives 0 for longs and "" for strings. A non-numeric value such as "busy" under
     * "phoneStatus" also gives 0, while a numeric string such as "12" gives 12. Any Throwable is
     * swallowed, so a failure partway through leaves earlier fields updated and later ones
     * unchanged.
     */
    public void parse(JSONObject jsonObject) {
        try {
            setId(jsonObject.optLong("id"));
            setBelongUserId(jsonObject.optString("belongUserId"));
            setResumeId(jsonObject.optString("resumeId"));
            setCreateTime(jsonObject.optLong("createTime"));
            setModifyTime(jsonObject.optLong("modifyTime"));
            setFollowUserId(jsonObject.optString("followUserId"));
            setCommentContent(jsonObject.optString("commentContent"));
            setIntention(jsonObject.optString("intention"));
            setPhoneStatus(jsonObject.optLong("phoneStatus"));
            setNextFollowDate(jsonObject.optLong("nextFollowDate"));
            setReturnPrompt(jsonObject.optString("returnPrompt"));
            setBelongUserName(jsonObject.optString("belongUserName"));
            setFollowUserName(jsonObject.optString("followUserName"));
        } catch (Throwable e) {
        }
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getBelongUserId() {
        return belongUserId;
    }

    public void setBelongUserId(String belongUserId) {
        this.belongUserId = belongUserId;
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

    public long getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(long modifyTime) {
        this.modifyTime = modifyTime;
    }

    public String getFollowUserId() {
        return followUserId;
    }

    public void setFollowUserId(String followUserId) {
        this.followUserId = followUserId;
    }

    public String getCommentContent() {
        return commentContent;
    }

    public void setCommentContent(String commentContent) {
        this.commentContent = commentContent;
    }

    public String getIntention() {
        return intention;
    }

    public void setIntention(String intention) {
        this.intention = intention;
    }

    public long getPhoneStatus() {
        return phoneStatus;
    }

    public void setPhoneStatus(long phoneStatus) {
        this.phoneStatus = phoneStatus;
    }

    public long getNextFollowDate() {
        return nextFollowDate;
    }

    public void setNextFollowDate(long nextFollowDate) {
        this.nextFollowDate = nextFollowDate;
    }

    public String getReturnPrompt() {
        return returnPrompt;
    }

    public void setReturnPrompt(String returnPrompt) {
        this.returnPrompt = returnPrompt;
    }

    public String getBelongUserName() {
        return belongUserName;
    }

    public void setBelongUserName(String belongUserName) {
        this.belongUserName = belongUserName;
    }

    public String getFollowUserName() {
        return followUserName;
    }

    public void setFollowUserName(String followUserName) {
        this.followUserName = followUserName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the thirteen fields in the order the Parcel constructor reads them; reordering either
     * side without the other shifts every later value.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeString(this.belongUserId);
        dest.writeString(this.resumeId);
        dest.writeLong(this.createTime);
        dest.writeLong(this.modifyTime);
        dest.writeString(this.followUserId);
        dest.writeString(this.commentContent);
        dest.writeString(this.intention);
        dest.writeLong(this.phoneStatus);
        dest.writeLong(this.nextFollowDate);
        dest.writeString(this.returnPrompt);
        dest.writeString(this.belongUserName);
        dest.writeString(this.followUserName);
    }

    /**
     * Leaves strings null and longs 0, whereas parse turns missing string keys into "".
     */
    public TeamChargeModel() {
    }

    /**
     * Reads values in exactly writeToParcel's order; CREATOR calls this constructor.
     */
    protected TeamChargeModel(Parcel in) {
        this.id = in.readLong();
        this.belongUserId = in.readString();
        this.resumeId = in.readString();
        this.createTime = in.readLong();
        this.modifyTime = in.readLong();
        this.followUserId = in.readString();
        this.commentContent = in.readString();
        this.intention = in.readString();
        this.phoneStatus = in.readLong();
        this.nextFollowDate = in.readLong();
        this.returnPrompt = in.readString();
        this.belongUserName = in.readString();
        this.followUserName = in.readString();
    }

    /**
     * Lets Android rebuild instances through the protected Parcel constructor and allocate typed
     * arrays.
     */
    public static final Parcelable.Creator<TeamChargeModel> CREATOR = new Parcelable.Creator<TeamChargeModel>() {
        @Override
        public TeamChargeModel createFromParcel(Parcel source) {
            return new TeamChargeModel(source);
        }

        @Override
        public TeamChargeModel[] newArray(int size) {
            return new TeamChargeModel[size];
        }
    };
}
