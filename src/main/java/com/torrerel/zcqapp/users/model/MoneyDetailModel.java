/*
 * Holds one money record (amount, status code, creation time, user name and mobile), built from a
 * server JSON object or from a Parcel. The JSON constructor fills the fields through parse and the
 * setters. The Parcel constructor and writeToParcel move the same five fields in one fixed order,
 * so the two must change together.
 */
package com.torrerel.zcqapp.users.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.torrerel.zcqapp.utils.DateUtils;

import org.json.JSONObject;

public class MoneyDetailModel implements Parcelable {
    /**
     * Status codes as plain ints; the status field stores whatever int arrives, without checking
     * it against these.
     */
    public static final int SUCCESS = 2;
    public static final int FAILD = 3;
    public static final int CENTER = 1;
    /**
     * 金额
     */
    private double amount;

    /**
     * 状态
     */
    private int status;

    /**
     * 发放时间
     */
    private String createTime;

    private String userName;

    private String userMobile;


    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserMobile() {
        return userMobile;
    }

    public void setUserMobile(String userMobile) {
        this.userMobile = userMobile;
    }

    public MoneyDetailModel(){}

    public MoneyDetailModel(JSONObject jsonObject) {
        parse(jsonObject);
    }

    /**
     * Missing keys fall back to the org.json defaults: amount becomes NaN, status 0 and createTime
     * an empty string, while name and mobile go through DateUtils.optString instead.
     */
    private void parse(JSONObject jo) {
        setAmount(jo.optDouble("amount"));
        setStatus(jo.optInt("status"));
        setCreateTime(jo.optString("createTime"));
        setUserName(DateUtils.optString(jo,"userName"));
        setUserMobile(DateUtils.optString(jo,"userMobile"));
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public static final Creator<MoneyDetailModel> CREATOR = new Creator<MoneyDetailModel>() {
        public MoneyDetailModel createFromParcel(Parcel source) {
            return new MoneyDetailModel(source);
        }

        public MoneyDetailModel[] newArray(int size) {
            return new MoneyDetailModel[size];
        }
    };

    /**
     * Reads in exactly the order writeToParcel writes: one double, one int, then three strings;
     * reordering either side shifts every later value.
     */
    protected MoneyDetailModel(Parcel in) {
        amount = in.readDouble();
        status = in.readInt();
        createTime = in.readString();
        userName = in.readString();
        userMobile = in.readString();
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(amount);
        dest.writeInt(status);
        dest.writeString(createTime);
        dest.writeString(userName);
        dest.writeString(userMobile);
    }

    public int describeContents() {
        return 0;
    }
}
