/*
 * Holds one cash entry's amount, description and creation time, built from a JSON object or a
 * Parcel and written back to a Parcel for passing between Android components.
 */
package com.torrerel.zcqapp.users.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.torrerel.zcqapp.utils.DateUtils;

import org.json.JSONObject;

public class CashDetailModel implements Parcelable {
    public double amount;
    public String describes;
    public long createTime;


    public CashDetailModel() {

    }

    public CashDetailModel(JSONObject jsonObject) {
        parse(jsonObject);
    }

    protected CashDetailModel(Parcel in) {
        amount = in.readDouble();
        describes = in.readString();
        createTime = in.readLong();
    }

    /**
     * optDouble gives NaN when amount is missing or not numeric and optLong gives 0 for
     * createTime; a null object throws into the empty catch and leaves the defaults.
     */
    private void parse(JSONObject jsonObject) {
        try {
            amount = jsonObject.optDouble("amount");
            describes = DateUtils.optString(jsonObject, "describes");
            createTime = jsonObject.optLong("createTime");
        } catch (Throwable throwable) {
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order must match the Parcel constructor: double, string, then long.
        dest.writeDouble(amount);
        dest.writeString(describes);
        dest.writeLong(createTime);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CashDetailModel> CREATOR = new Creator<CashDetailModel>() {
        @Override
        public CashDetailModel createFromParcel(Parcel in) {
            return new CashDetailModel(in);
        }

        @Override
        public CashDetailModel[] newArray(int size) {
            return new CashDetailModel[size];
        }
    };

}
