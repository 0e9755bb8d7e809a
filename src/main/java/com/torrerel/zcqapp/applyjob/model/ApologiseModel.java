/*
 * Holds one pay or refund record built from a JSON object or rebuilt from an Android Parcel, and
 * formats its seconds count as an hours, minutes and seconds string. The JSON constructor fills
 * fields through parse and the setters, while writeToParcel and the Parcel constructor copy all
 * ten fields in one shared order. userStatus is the one field parse never sets, so a record from
 * JSON keeps 0 until setUserStatus is called.
 */
package com.torrerel.zcqapp.applyjob.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

public class ApologiseModel implements Parcelable {

    //工资
    public static final int TYPE_PAY = 0;
    //预付定金
    public static final int TYPE_COUNT = 1;
    //员工退款
    public static final int TYPE_REFUND = 2;
    //企业赔偿
    public static final int TYPE_C_APOLOG = 2;
    //超时缓出
    public static final int TYPE_OPEN = 3;

    /**
     * Not filled from JSON; only the setter or a Parcel gives it a value.
     */
    private int userStatus;
    private String msg;
    private long date;
    private String applyReceiptId;
    private double price;
    private String describe;
    private String projectType;
    private int type;//0 - 工资    1 - 预付定金
    /**
     * Count of seconds, read from the JSON key "timer"; the hour, minute and second getters split
     * it.
     */
    private long mTime;
    private String applyId;

    public ApologiseModel() {
    }

    /**
     * Missing keys do not throw: the org.json opt getters return defaults, so a missing "price"
     * becomes NaN and missing numbers become 0.
     */
    public ApologiseModel(JSONObject object) {
        parse(object);
    }

    /**
     * Reads in exactly the order writeToParcel writes, with userStatus ninth; changing one order
     * without the other shifts every later field.
     */
    protected ApologiseModel(Parcel in) {
        msg = in.readString();
        date = in.readLong();
        applyReceiptId = in.readString();
        price = in.readDouble();
        describe = in.readString();
        projectType = in.readString();
        type = in.readInt();
        mTime = in.readLong();
        userStatus = in.readInt();
        applyId = in.readString();
    }

    /**
     * Android's Parcelable contract requires this static field to rebuild instances and arrays
     * from a Parcel.
     */
    public static final Creator<ApologiseModel> CREATOR = new Creator<ApologiseModel>() {
        @Override
        public ApologiseModel createFromParcel(Parcel in) {
            return new ApologiseModel(in);
        }

        @Override
        public ApologiseModel[] newArray(int size) {
            return new ApologiseModel[size];
        }
    };

    public String getApplyId() {
        return applyId;
    }

    public void setApplyId(String applyId) {
        this.applyId = applyId;
    }

    public String getProjectType() {
        return projectType;
    }

    public void setProjectType(String projectType) {
        this.projectType = projectType;
    }

    private void parse(JSONObject object) {
        setMsg(object.optString("msg"));
        setDate(object.optLong("date"));
        setApplyReceiptId(object.optString("applyReceiptId"));
        setPrice(object.optDouble("price"));
        setDescribe(object.optString("describe"));
        setType(object.optInt("type"));
        setProjectType(object.optString("projectType"));
        setmTime(object.optLong("timer"));
        setApplyId(object.optString("applyId"));
    }

    public int getUserStatus() {
        return userStatus;
    }

    public void setUserStatus(int userStatus) {
        this.userStatus = userStatus;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public String getApplyReceiptId() {
        return applyReceiptId;
    }

    public void setApplyReceiptId(String applyReceiptId) {
        this.applyReceiptId = applyReceiptId;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    /**
     * Seconds within the minute, padded to two digits: mTime 3725 gives 3725 % 60 = 5, so "05".
     */
    public String getSecond() {
        return StringUtils.leftPad(String.valueOf(getmTime() % 60), 2, "0");
    }

    /**
     * Minutes within the hour: mTime 3725 gives 3725 / 60 = 62, then 62 % 60 = 2, so "02".
     */
    public String getMinute() {
        return StringUtils.leftPad(String.valueOf(getmTime() / 60 % 60), 2, "0");
    }

    /**
     * Whole hours with no wrap at 24: 3725 gives "01", while 360000 gives "100", because leftPad
     * only pads and never trims.
     */
    public String getHour() {
        return StringUtils.leftPad(String.valueOf(getmTime() / 3600), 2, "0");
    }

    public long getmTime() {
        return mTime;
    }

    public void setmTime(long mTime) {
        this.mTime = mTime;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * With mTime 3725 this yields "01小时02分钟05秒".
     */
    public String getTimeStr() {
        return String.format("%s小时%s分钟%s秒", getHour(), getMinute(), getSecond());
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are set.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must stay in the same order as the Parcel constructor reads.
        dest.writeString(msg);
        dest.writeLong(date);
        dest.writeString(applyReceiptId);
        dest.writeDouble(price);
        dest.writeString(describe);
        dest.writeString(projectType);
        dest.writeInt(type);
        dest.writeLong(mTime);
        dest.writeInt(userStatus);
        dest.writeString(applyId);
    }
}
