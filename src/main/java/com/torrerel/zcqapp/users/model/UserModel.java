/*
 * Holds the signed-in account's user and company data. It is built from a server JSON object,
 * where a Gson JsonObject is turned into text and re-parsed with org.json, and it can be passed
 * between Android components as a Parcelable. parse fills the fields, and the optString helper
 * turns JSON nulls into empty strings. The roles array selects one company role, which parse also
 * pushes to UserManager. The Parcel constructor and writeToParcel must handle the same fields in
 * the same order; isComPay and isApproveSuccess read authType and authCompanyStatus.
 */
package com.torrerel.zcqapp.users.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.JsonObject;
import com.torrerel.zcqapp.users.UserManager;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserModel implements Parcelable {
    public static final  int ADMIN = 1;

    /**
     * 审核类型(0个人账号,1企业账号)
     */
    public static final int USER_TYPE_PERSONAL = 0;
    public static final int USER_TYPE_COMPANY = 1;
    /**
     * parse stores -1 in authType when the key is absent, so a response without authType reads as
     * this value.
     */
    public static final int USER_TYPE_NO = -1;

    /**
     * 0待审核，1 - 已通过，2 - 未通过，3停止账号
     */
    public static final int COMPAY_AUTHING = 0;
    public static final int COMPAY_SUCCESS = 1;
    public static final int COMPAY_FAIL = 2;
    public static final int COMPAY_SUSPENDED = 3;

    /**
     * 认证状态
     * 1-认证中 2-成功 3失败
     */
    public static final int AUTH_ING=1;
    public static final int AUTH_SUCCESS=2;
    public static final int AUTH_FAILE=3;

    /**
     * 默认头像
     */
    public static final String DEFAULT_AV_URL = "https://photos.app.example/icon/bg_120_120_lite.png";

    //业务代表角色
    public static final String BTOB = "B2b";
    public static final String B2b2c = "B2b2c";
    public static final String ONLIN = "online_agent_consultant";
    public static final String OFFLINE = "offline_agent_consultant";


    //普通员工
    public static final int SALESMAN = 2;

    public int authUserStatus;
    public String companyName;
    public String mobile;
    public String avatar;
    public String companyShortName;
    public String token;
    public boolean qualification;
    public String companyId;
    public int authCompanyStatus;
    public String userName;
    public String nickname;
    public int userCompanyRole;
    public String userId;
    public String email;
    /**
     * Compared with USER_TYPE_COMPANY by isComPay and isApproveSuccess; parse sets it to -1 when
     * the key is missing.
     */
    public int authType;
    public String companyAdminUserName;
    public String companyFailReason;
    public String userFailReason;
    /**
     * 别人举报的次数
     */
    public long seekerReportedNumber;
    /**
     * 验证用户是否设置密码
     * false是没有设置密码，true设置密码
     */
    public boolean passwordFlag;

    /**
     * 区号
     */
    public long areaCode;
    /**
     * 企业角色
     */
    public String companyRoles = "";
    /**
     * 是否电子签署
     */
    public boolean isSignCompany;

    /**
     * 个人认证
     */
    public boolean isCertification;

    public int memberLevel;	// 会员等级

    public long memberEndTime;	// 会员到期时间

    public int completePercent;	// 资料完成度

    /**
     * 企业资料页：联系人、地址与照片
     */
    public String hintValue;
    public String address;
    public String onePhoto;
    public String companyPhoto;
    public String outerPhoto;

    public UserModel() {

    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, not in declaration order; for
     * example, email comes after completePercent. Adding a field means inserting it at the same
     * position in both methods, or every later field gets shifted data.
     */
    protected UserModel(Parcel in) {
        authUserStatus = in.readInt();
        companyName = in.readString();
        mobile = in.readString();
        avatar = in.readString();
        companyShortName = in.readString();
        token = in.readString();
        qualification = in.readByte() != 0;
        companyId = in.readString();
        authCompanyStatus = in.readInt();
        userName = in.readString();
        nickname = in.readString();
        userCompanyRole = in.readInt();
        userId = in.readString();
        authType = in.readInt();
        companyAdminUserName = in.readString();
        companyFailReason = in.readString();
        userFailReason = in.readString();
        seekerReportedNumber = in.readLong();
        passwordFlag = in.readByte() != 0;
        areaCode = in.readLong();
        companyRoles = in.readString();
        isSignCompany = in.readByte() != 0;
        isCertification = in.readByte() != 0;
        memberLevel = in.readInt();
        memberEndTime = in.readLong();
        completePercent = in.readInt();
        email = in.readString();
        hintValue = in.readString();
        address = in.readString();
        onePhoto = in.readString();
        companyPhoto = in.readString();
        outerPhoto = in.readString();
    }

    /**
     * Parcelable requires this static CREATOR so Android can rebuild a UserModel, or an array of
     * them, from a Parcel.
     */
    public static final Creator<UserModel> CREATOR = new Creator<UserModel>() {
        @Override
        public UserModel createFromParcel(Parcel in) {
            return new UserModel(in);
        }

        @Override
        public UserModel[] newArray(int size) {
            return new UserModel[size];
        }
    };

    /**
     * Converts the Gson tree to text and re-parses it with org.json, so invalid text throws before
     * any field is set.
     */
    public UserModel(JsonObject result) throws Exception {
        parse(new JSONObject(result.toString()));
    }

    public UserModel(JSONObject result) {
        parse(result);
    }

    /**
     * 防止从网络返回的为 null 验证过程变成了 "null" 字符串
     */
    public static String optString(JSONObject body, String key) {
        // isNull is true for a missing key and for an explicit JSON null, so {"nickname":null}
        // gives "" instead of the text "null".
        if (body.isNull(key)) {
            return "";
        } else {
            return body.optString(key, "");
        }
    }

    public void parse(JsonObject result) throws Exception {
        parse(new JSONObject(result.toString()));
    }

    /**
     * Overwrites every listed field on each call. Absent ints and longs become 0 and absent
     * booleans become false, except authType, which becomes -1. Any Throwable is caught and
     * dropped, so fields assigned before the failing step keep their new values and later ones
     * keep their old values.
     */
    public void parse(JSONObject result) {
        try {
            companyId = optString(result, "companyId");
            authCompanyStatus = result.optInt("authCompanyStatus");
            authUserStatus = result.optInt("authUserStatus");
            companyName = optString(result, "companyName");
            companyShortName = optString(result, "companyShortName");
            // The server key "name" fills userName, and below, "id" fills userId.
            userName = optString(result, "name");
            mobile = optString(result, "mobile");
            email = optString(result, "email");
            nickname = optString(result, "nickname");
            userCompanyRole = result.optInt("userCompanyRole");
            userId = optString(result, "id");
            avatar = optString(result, "avatar");
            authType = result.optInt("authType", -1);
            token = optString(result, "token");
            userFailReason = optString(result, "userFailReason");
            companyFailReason = optString(result, "companyFailReason");
            companyAdminUserName = optString(result, "companyAdminUserName");
            qualification = result.optBoolean("qualification");
            seekerReportedNumber = result.optLong("seekerReportedNumber");
            passwordFlag = result.optBoolean("passwordFlag");
            areaCode = result.optLong("areaCode");
            isSignCompany = result.optBoolean("isSignCompany");
            isCertification = result.optBoolean("isCertification");

            memberLevel = result.optInt("memberLevel");
            memberEndTime = result.optLong("memberEndTime");
            completePercent = result.optInt("completePercent");
            hintValue = optString(result, "hintValue");
            address = optString(result, "address");
            onePhoto = optString(result, "onePhoto");
            companyPhoto = optString(result, "companyPhoto");
            outerPhoto = optString(result, "outerPhoto");

            // Only the four listed roles are accepted, and the last match in the array wins. For
            // example, ["B2b","online_agent_consultant"] yields "online_agent_consultant". If
            // nothing matches, companyRoles keeps its previous value ("" on a new instance).
            // UserManager is updated whenever the array exists, even when it is empty.
            JSONArray roles = result.optJSONArray("roles");
            if (roles != null) {
                for (int i = 0; i < roles.length(); i++) {
                    String role = roles.optString(i, "");
                    //公司角色为这4种之一
                    switch (role) {
                        case BTOB:
                        case ONLIN:
                        case OFFLINE:
                        case B2b2c:
                            companyRoles = role;
                            break;
                    }
                }
                //设置到全局
                UserManager.getInstance().setCompanyRoles(companyRoles);
            }

        } catch (Throwable e) {
        }
    }

    /**
     * True only for a company account (authType 1) whose company review status is 1. Personal
     * accounts and the -1 default always return false.
     */
    public boolean isApproveSuccess() {
        return USER_TYPE_COMPANY == authType && authCompanyStatus == COMPAY_SUCCESS;
    }

    /**
     * 是否是企业账号
     */
    public boolean isComPay() {
        return USER_TYPE_COMPANY == authType;
    }


    @Override
    public int describeContents() {
        // No file descriptors are written, so the flags are 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(authUserStatus);
        dest.writeString(companyName);
        dest.writeString(mobile);
        dest.writeString(avatar);
        dest.writeString(companyShortName);
        dest.writeString(token);
        // Booleans are written as byte 1 or 0 and read back as != 0.
        dest.writeByte((byte) (qualification ? 1 : 0));
        dest.writeString(companyId);
        dest.writeInt(authCompanyStatus);
        dest.writeString(userName);
        dest.writeString(nickname);
        dest.writeInt(userCompanyRole);
        dest.writeString(userId);
        dest.writeInt(authType);
        dest.writeString(companyAdminUserName);
        dest.writeString(companyFailReason);
        dest.writeString(userFailReason);
        dest.writeLong(seekerReportedNumber);
        dest.writeByte((byte) (passwordFlag ? 1 : 0));
        dest.writeLong(areaCode);
        dest.writeString(companyRoles);
        dest.writeByte((byte) (isSignCompany ? 1 : 0));
        dest.writeByte((byte) (isCertification ? 1 : 0));
        dest.writeInt(memberLevel);
        dest.writeLong(memberEndTime);
        dest.writeInt(completePercent);
        dest.writeString(email);
        dest.writeString(hintValue);
        dest.writeString(address);
        dest.writeString(onePhoto);
        dest.writeString(companyPhoto);
        dest.writeString(outerPhoto);
    }
}
