/*
 * Holds one payment clearance record with an amount, a time, an id and a project type, filled
 * either from a JSON object or from a Parcel. JSON parsing never throws to the caller, and the
 * Parcel pair writes and reads the four fields in one shared order.
 */
package com.torrerel.zcqapp.applyjob.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.torrerel.zcqapp.utils.DebugConfig;

import org.json.JSONObject;

public class BalanceModel implements Parcelable {
    private double price;//清款金额
    /**
     * Kept as the text received, not parsed into a date.
     */
    private String balanceTime;//清款时间
    private String balanceId;//清款id
    private String balanceProjectType;//项目类型

    public BalanceModel() {
    }

    public BalanceModel(JSONObject jsonObject) {
        parse(jsonObject);
    }

    /**
     * Catches any Throwable, including the NullPointerException from a null jsonObject, so the
     * model then keeps its defaults; the stack trace is printed only when DebugConfig.DEBUG is
     * set. A missing "price" gives NaN, and missing text keys give empty strings.
     */
    private void parse(JSONObject jsonObject) {
        try {
            setPrice(jsonObject.optDouble("price"));
            setBalanceTime(jsonObject.optString("balanceTime"));
            setBalanceId(jsonObject.optString("balanceId"));
            setBalanceProjectType(jsonObject.optString("balanceProjectType"));
        } catch (Throwable e) {
            if (DebugConfig.DEBUG)
                e.printStackTrace();

        }

    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getBalanceTime() {
        return balanceTime;
    }

    public void setBalanceTime(String balanceTime) {
        this.balanceTime = balanceTime;
    }

    public String getBalanceId() {
        return balanceId;
    }

    public void setBalanceId(String balanceId) {
        this.balanceId = balanceId;
    }

    public String getBalanceProjectType() {
        return balanceProjectType;
    }

    public void setBalanceProjectType(String balanceProjectType) {
        this.balanceProjectType = balanceProjectType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The field order here must match the Parcel constructor exactly, or later fields are read
     * from the wrong positions.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(this.price);
        dest.writeString(this.balanceTime);
        dest.writeString(this.balanceId);
        dest.writeString(this.balanceProjectType);
    }

    protected BalanceModel(Parcel in) {
        this.price = in.readDouble();
        this.balanceTime = in.readString();
        this.balanceId = in.readString();
        this.balanceProjectType = in.readString();
    }

    /**
     * Used by the Parcel framework to rebuild instances and typed arrays.
     */
    public static final Parcelable.Creator<BalanceModel> CREATOR = new Parcelable.Creator<BalanceModel>() {
        @Override
        public BalanceModel createFromParcel(Parcel source) {
            return new BalanceModel(source);
        }

        @Override
        public BalanceModel[] newArray(int size) {
            return new BalanceModel[size];
        }
    };
}
