/*
 * Holds the price, time, id and project type of one refund or payout entry. It is filled from JSON
 * by the JSON constructor or rebuilt from a Parcel written by writeToParcel. The two Parcel
 * methods keep the same order: a double, then three strings.
 */
package com.torrerel.zcqapp.applyjob.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.torrerel.zcqapp.utils.DebugConfig;

import org.json.JSONObject;

public class RefundTagModel implements Parcelable {
    private double price;//放款/退款价格
    private String refundsTime;//退款/放款时间
    private String refundsId;//退款/放款id
    private String refundsProjectType;//项目类型

    public RefundTagModel() {
    }

    public RefundTagModel(JSONObject jsonObject) {
        parse(jsonObject);
    }

    /**
     * A missing price becomes NaN and missing strings become empty. A thrown error, such as from a
     * null object, is caught and printed only when DebugConfig.DEBUG is set, leaving the unset
     * fields at their defaults.
     */
    private void parse(JSONObject jsonObject) {
        try {
            setPrice(jsonObject.optDouble("price"));
            // The time is kept as the JSON text and is not converted to a number.
            setRefundsTime(jsonObject.optString("refundsTime"));
            setRefundsId(jsonObject.optString("refundsId"));
            setRefundsProjectType(jsonObject.optString("refundsProjectType"));
        } catch (Throwable throwable) {
            if (DebugConfig.DEBUG)
                throwable.printStackTrace();
        }
    }

    protected RefundTagModel(Parcel in) {
        price = in.readDouble();
        refundsTime = in.readString();
        refundsId = in.readString();
        refundsProjectType = in.readString();
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getRefundsTime() {
        return refundsTime;
    }

    public void setRefundsTime(String refundsTime) {
        this.refundsTime = refundsTime;
    }

    public String getRefundsId() {
        return refundsId;
    }

    public void setRefundsId(String refundsId) {
        this.refundsId = refundsId;
    }

    public String getRefundsProjectType() {
        return refundsProjectType;
    }

    public void setRefundsProjectType(String refundsProjectType) {
        this.refundsProjectType = refundsProjectType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(price);
        dest.writeString(refundsTime);
        dest.writeString(refundsId);
        dest.writeString(refundsProjectType);
    }

    /**
     * Lets the framework rebuild instances through the protected Parcel constructor and allocate
     * typed arrays.
     */
    public static final Creator<RefundTagModel> CREATOR = new Creator<RefundTagModel>() {
        @Override
        public RefundTagModel createFromParcel(Parcel in) {
            return new RefundTagModel(in);
        }

        @Override
        public RefundTagModel[] newArray(int size) {
            return new RefundTagModel[size];
        }
    };
}
