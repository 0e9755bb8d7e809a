/*
 * Holds thirteen account fields (strings, two int codes and two long timestamps), built from JSON
 * or from a Parcel and flattened back into a Parcel. parseJson reads most strings with plain
 * optString but reads the email through optStringOrEmpty, so a JSON null ends up differently
 * depending on the field. The Parcel constructor and writeToParcel share one fixed sequence of
 * values.
 */
package com.torrerel.zcqapp.users.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.torrerel.zcqapp.utils.DebugConfig;

import org.json.JSONObject;

public class AuthInfoModel implements Parcelable {
    private String id;
    private String nick;
    private String avatar;
    private int type;
    private String mobile;
    private int status;
    private String companyId;
    private long modifyTime;
    private long createTime;
    private String nameCardPic;
    private String channelId;
    private String inviter;
    private String email;

    public AuthInfoModel() {
    }

    public AuthInfoModel(JSONObject obj) {
        parseJson(obj);
    }

    public static String optStringOrEmpty(JSONObject json, String key) {
        // The fallback here is "" instead of null. Because isNull already covers absent and null
        // keys, the result is the same as in AuthCompanyDetailInfoModel: "" for both cases and the
        // string form of any other value.
        return json.isNull(key) ? "" : json.optString(key, "");
    }

    /**
     * Fields read with plain optString become "" when the key is absent, but the text "null" when
     * the value is JSON null; only email, read through optStringOrEmpty, maps a JSON null to "". A
     * null obj throws on the first call and is caught, leaving every field at its default; errors
     * print only when DebugConfig.debug is true.
     */
    private void parseJson(JSONObject obj) {
        try {
            setId(obj.optString("id"));
            setNick(obj.optString("nick"));
            setAvatar(obj.optString("avatar"));
            // optInt and optLong give 0 for an absent or non-numeric value, so the codes and
            // timestamps default to 0.
            setType(obj.optInt("type"));
            setMobile(obj.optString("mobile"));
            setStatus(obj.optInt("status"));
            setCompanyId(obj.optString("companyId"));
            setModifyTime(obj.optLong("modifyTime"));
            setCreateTime(obj.optLong("createTime"));
            setNameCardPic(obj.optString("nameCardPic"));
            setChannelId(obj.optString("channelId"));
            setInviter(obj.optString("inviter"));
            setEmail(optStringOrEmpty(obj, "email"));
        } catch (Throwable e) {
            if (DebugConfig.debug) {
                e.printStackTrace();
            }
        }
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public void setModifyTime(long modifyTime) {
        this.modifyTime = modifyTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setNameCardPic(String nameCardPic) {
        this.nameCardPic = nameCardPic;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setInviter(String inviter) {
        this.inviter = inviter;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }


    // --------------------Parcelable impl---------------------------
    protected AuthInfoModel(Parcel in) {
        // Must mirror writeToParcel exactly. Two ints and two longs sit among the strings, and
        // reading any one of them with the wrong width shifts every later value.
        id = in.readString();
        nick = in.readString();
        avatar = in.readString();
        type = in.readInt();
        mobile = in.readString();
        status = in.readInt();
        companyId = in.readString();
        modifyTime = in.readLong();
        createTime = in.readLong();
        nameCardPic = in.readString();
        channelId = in.readString();
        inviter = in.readString();
        email = in.readString();
    }

    public static final Creator<AuthInfoModel> CREATOR = new Creator<AuthInfoModel>() {
        @Override
        public AuthInfoModel createFromParcel(Parcel in) {
            return new AuthInfoModel(in);
        }

        @Override
        public AuthInfoModel[] newArray(int size) {
            return new AuthInfoModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(nick);
        dest.writeString(avatar);
        dest.writeInt(type);
        dest.writeString(mobile);
        dest.writeInt(status);
        dest.writeString(companyId);
        dest.writeLong(modifyTime);
        dest.writeLong(createTime);
        dest.writeString(nameCardPic);
        dest.writeString(channelId);
        dest.writeString(inviter);
        dest.writeString(email);
    }
}
