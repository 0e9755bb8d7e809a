/*
 * Holds one payment record of a job application, whose status is one of the eight constants
 * declared at the top of the class. The JSON constructor copies each key into its field through a
 * setter, and the Parcel constructor and writeToParcel move the same fields in one shared order so
 * the record can pass between Android components. Missing JSON keys fall back to the org.json
 * defaults: empty text, 0 for numbers, false for canRefunds and NaN for the three amounts.
 */
package com.torrerel.zcqapp.applyjob.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class ApplyOpenMoneyModel implements Parcelable {

    /**
     * The status codes run from 1 to 8 with no gaps; a status of 0, which parse stores when the
     * JSON has no "status", matches none of them.
     */
    public static final int NO_PAY = 1;//未缴纳
    public static final int REFUND_YES_PAY = 2;//退款成功
    public static final int REFUNDING_PAY = 3;//退款中
    public static final int REFUND_CANCEL_PAY = 4;//退款失败
    public static final int SETTLEING_PAY = 5;//结算中
    public static final int SETTLE_YES_PAY = 6;//结算成功
    public static final int SETTLE_CANCEL_PAY = 7;//结算失败
    public static final int YES_PAY = 8;//已缴纳

    private String id;//缴费id
    private String seekerApplyId;//求职申请id
    private double price;//缴费金额
    private int status;//缴费状态，取值见上方常量
    private String receiptId;//收据id
    private int type;//缴费类型
    private String describe;//类型描述
    private String userId;//个人用户id
    /**
     * Read with optLong, so a missing or non-numeric value becomes 0.
     */
    private long date;//缴费时间
    private String msg;//错误码
    private String projectType;//项目类型
    private double refundsPrice;//退款金额
    private double hostingPrice;//托管金额
    /**
     * Read with optBoolean, which yields false when the key is absent.
     */
    private boolean canRefunds;//是否允许申请退款

    public ApplyOpenMoneyModel() {
    }

    /**
     * The object must not be null, because parse calls its opt methods on it directly.
     */
    public ApplyOpenMoneyModel(JSONObject jsonObject) {
        parse(jsonObject);
    }


    public String getReceiptId() {
        return receiptId;
    }

    public void setReceiptId(String receiptId) {
        this.receiptId = receiptId;
    }

    /**
     * Copies one JSON key per field, each under the field's own name. The three amount fields use
     * optDouble and become NaN when absent, so any sum or comparison that uses them also gives NaN
     * or false.
     */
    private void parse(JSONObject object) {
        setId(object.optString("id"));
        setSeekerApplyId(object.optString("seekerApplyId"));
        setPrice(object.optDouble("price"));
        setStatus(object.optInt("status"));
        setReceiptId(object.optString("receiptId"));
        setType(object.optInt("type"));
        setDescribe(object.optString("describe"));
        setUserId(object.optString("userId"));
        setDate(object.optLong("date"));
        setMsg(object.optString("msg"));
        setProjectType(object.optString("projectType"));
        setRefundsPrice(object.optDouble("refundsPrice"));
        setHostingPrice(object.optDouble("hostingPrice"));
        setCanRefunds(object.optBoolean("canRefunds"));
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSeekerApplyId() {
        return seekerApplyId;
    }

    public void setSeekerApplyId(String seekerApplyId) {
        this.seekerApplyId = seekerApplyId;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getProjectType() {
        return projectType;
    }

    public void setProjectType(String projectType) {
        this.projectType = projectType;
    }

    public double getRefundsPrice() {
        return refundsPrice;
    }

    public void setRefundsPrice(double refundsPrice) {
        this.refundsPrice = refundsPrice;
    }

    public boolean isCanRefunds() {
        return canRefunds;
    }

    public void setCanRefunds(boolean canRefunds) {
        this.canRefunds = canRefunds;
    }

    public double getHostingPrice() {
        return hostingPrice;
    }

    public void setHostingPrice(double hostingPrice) {
        this.hostingPrice = hostingPrice;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; a mismatch in order or type
     * shifts every later field. canRefunds comes back true for any nonzero byte.
     */
    protected ApplyOpenMoneyModel(Parcel in) {
        id = in.readString();
        seekerApplyId = in.readString();
        price = in.readDouble();
        status = in.readInt();
        receiptId = in.readString();
        type = in.readInt();
        describe = in.readString();
        userId = in.readString();
        date = in.readLong();
        msg = in.readString();
        projectType = in.readString();
        refundsPrice = in.readDouble();
        hostingPrice = in.readDouble();
        canRefunds = in.readByte() != 0;
    }

    /**
     * Used by the Parcel framework to rebuild instances and typed arrays; newArray returns an
     * array of nulls.
     */
    public static final Creator<ApplyOpenMoneyModel> CREATOR = new Creator<ApplyOpenMoneyModel>() {
        @Override
        public ApplyOpenMoneyModel createFromParcel(Parcel in) {
            return new ApplyOpenMoneyModel(in);
        }

        @Override
        public ApplyOpenMoneyModel[] newArray(int size) {
            return new ApplyOpenMoneyModel[size];
        }
    };

    /**
     * Returns 0 because no field is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes every field in the order the Parcel constructor reads them, so a new field must be
     * added at the same position in both. canRefunds is stored as a 1 or 0 byte.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(seekerApplyId);
        dest.writeDouble(price);
        dest.writeInt(status);
        dest.writeString(receiptId);
        dest.writeInt(type);
        dest.writeString(describe);
        dest.writeString(userId);
        dest.writeLong(date);
        dest.writeString(msg);
        dest.writeString(projectType);
        dest.writeDouble(refundsPrice);
        dest.writeDouble(hostingPrice);
        dest.writeByte((byte) (canRefunds ? 1 : 0));
    }
}
