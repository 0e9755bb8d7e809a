/*
 * Holds one user record from a team member search: identity, mobile, avatar, id card and name card
 * pictures, employee type, authentication type and status, company, WeChat open id, parent
 * account, team id, join time and sea type. An instance is filled from a JSONObject by parse,
 * created empty, or rebuilt from a Parcel. writeToParcel and the protected Parcel constructor both
 * walk the fields in declaration order, and they must stay in step for the Parcel round trip to
 * keep each value in its own field.
 */
package com.torrerel.zcqapp.team.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class TeamSearchModel implements Parcelable {
    /**
     * id
     */
    private String id;
    /**
     * 姓名
     */
    private String name;
    /**
     * 头像
     */
    private String avatar;
    /**
     * 手机号
     */
    private String mobile;
    /**
     * 创建时间
     */
    private long createTime;
    /**
     * 修改时间
     */
    private long modifyTime;
    /**
     * 身份证信息
     */
    private String idCardPic;
    /**
     * 名片信息
     */
    private String nameCardPic;
    /**
     * 职员类型
     */
    private int employeeType;
    /**
     * 认证方式 1->新手机号 2->原手机号
     */
    private int authType;
    /**
     * 认证状态 1->待认证 2->已认证
     */
    private int authStatus;
    /**
     * 客户id
     */
    private String companyId;
    /**
     * 用户微信信息
     */
    private String wechatOpenId;
    /**
     * 所属账户id
     */
    private String parentId;
    /**
     * 团队id
     */
    private long teamId;
    /**
     * 加入团队时间
     */
    private long joinTime;
    /**
     * 公海类型
     */
    private int seaType;

    /**
     * Delegates to parse. A null jsonObject makes the first opt call throw a NullPointerException
     * that parse catches, which leaves strings null and numbers 0.
     */
    public TeamSearchModel(JSONObject jsonObject) {
        parse(jsonObject);
    }

    /**
     * Sets every field from the object with opt lookups. A missing string key becomes "" and a
     * missing numeric key becomes 0, so, unlike the no-argument constructor, a parsed instance has
     * no null strings. For example, {"id":"u1","teamId":12,"authStatus":2} gives id "u1", teamId
     * 12, authStatus 2, name "" and joinTime 0. id is kept as a String, while teamId is parsed as
     * a long. A Throwable thrown part-way stops filling and is swallowed.
     */
    public void parse(JSONObject object) {
        try {
            setId(object.optString("id"));
            setName(object.optString("name"));
            setAvatar(object.optString("avatar"));
            setMobile(object.optString("mobile"));
            setCreateTime(object.optLong("createTime"));
            setModifyTime(object.optLong("modifyTime"));
            setIdCardPic(object.optString("idCardPic"));
            setNameCardPic(object.optString("nameCardPic"));
            setEmployeeType(object.optInt("employeeType"));

            // authType and authStatus are stored exactly as received. No check limits them to the
            // 1 and 2 listed in the field comments.
            setAuthType(object.optInt("authType"));
            setAuthStatus(object.optInt("authStatus"));
            setCompanyId(object.optString("companyId"));
            setWechatOpenId(object.optString("wechatOpenId"));
            setParentId(object.optString("parentId"));
            setTeamId(object.optLong("teamId"));
            setJoinTime(object.optLong("joinTime"));
            setSeaType(object.optInt("seaType"));
        } catch (Throwable e) {
        }
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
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

    public String getIdCardPic() {
        return idCardPic;
    }

    public void setIdCardPic(String idCardPic) {
        this.idCardPic = idCardPic;
    }

    public String getNameCardPic() {
        return nameCardPic;
    }

    public void setNameCardPic(String nameCardPic) {
        this.nameCardPic = nameCardPic;
    }

    public int getEmployeeType() {
        return employeeType;
    }

    public void setEmployeeType(int employeeType) {
        this.employeeType = employeeType;
    }

    public int getAuthType() {
        return authType;
    }

    public void setAuthType(int authType) {
        this.authType = authType;
    }

    public int getAuthStatus() {
        return authStatus;
    }

    public void setAuthStatus(int authStatus) {
        this.authStatus = authStatus;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getWechatOpenId() {
        return wechatOpenId;
    }

    public void setWechatOpenId(String wechatOpenId) {
        this.wechatOpenId = wechatOpenId;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public long getTeamId() {
        return teamId;
    }

    public void setTeamId(long teamId) {
        this.teamId = teamId;
    }

    public long getJoinTime() {
        return joinTime;
    }

    public void setJoinTime(long joinTime) {
        this.joinTime = joinTime;
    }

    public int getSeaType() {
        return seaType;
    }

    public void setSeaType(int seaType) {
        this.seaType = seaType;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so the content flags are 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.avatar);
        dest.writeString(this.mobile);
        dest.writeLong(this.createTime);
        dest.writeLong(this.modifyTime);
        dest.writeString(this.idCardPic);
        dest.writeString(this.nameCardPic);
        dest.writeInt(this.employeeType);
        dest.writeInt(this.authType);
        dest.writeInt(this.authStatus);
        dest.writeString(this.companyId);
        dest.writeString(this.wechatOpenId);
        dest.writeString(this.parentId);
        dest.writeLong(this.teamId);
        dest.writeLong(this.joinTime);
        dest.writeInt(this.seaType);
    }

    /**
     * Leaves every string null and every number 0. Only parse turns missing strings into "".
     */
    public TeamSearchModel() {
    }

    /**
     * Reads in the exact order writeToParcel wrote. Changing either side alone would shift every
     * later value into the wrong field, for example a long read where an int was written.
     */
    protected TeamSearchModel(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.avatar = in.readString();
        this.mobile = in.readString();
        this.createTime = in.readLong();
        this.modifyTime = in.readLong();
        this.idCardPic = in.readString();
        this.nameCardPic = in.readString();
        this.employeeType = in.readInt();
        this.authType = in.readInt();
        this.authStatus = in.readInt();
        this.companyId = in.readString();
        this.wechatOpenId = in.readString();
        this.parentId = in.readString();
        this.teamId = in.readLong();
        this.joinTime = in.readLong();
        this.seaType = in.readInt();
    }

    /**
     * Parcelable requires this CREATOR. createFromParcel delegates to the Parcel constructor, and
     * newArray returns an array of null slots of the given size.
     */
    public static final Creator<TeamSearchModel> CREATOR = new Creator<TeamSearchModel>() {
        @Override
        public TeamSearchModel createFromParcel(Parcel source) {
            return new TeamSearchModel(source);
        }

        @Override
        public TeamSearchModel[] newArray(int size) {
            return new TeamSearchModel[size];
        }
    };
}
