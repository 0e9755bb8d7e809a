/*
 * Represents one refund request with its payment and payout-confirmation state, behind getters and
 * setters. Data comes in either from JSON, through the JSON constructor delegating to pase, or
 * from a Parcel produced by writeToParcel. The Parcel constructor and writeToParcel list the
 * fields in the same order with matching types. That pairing is what lets the object cross between
 * Android components intact.
 */
package com.torrerel.zcqapp.applyjob.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class RefundModel implements Parcelable {

    private String id;//退款id
    private String seekerApplyId;//招聘方投递Id(报名id)
    private double price;//退款价格
    private int status;//退款申请状态
    private long payTime;//支付时间
    private boolean refunds;//是否退款成功
    private long refundsTime;//退款日期
    private String applyReceiptId;//开票主键Id
    private int type;//金额类型
    private String describe;//退款描述
    private String userId;//退款人Id
    private long createTime;//创建时间
    private long modifyTime;//更新时间
    private int balanceStatus;//放款确认状态
    private String projectType;//退款类型

    public RefundModel() {
    }

    /**
     * The no-argument constructor leaves every field at its Java default; this one fills all
     * fifteen fields from the JSON object.
     */
    public RefundModel(JSONObject jsonObject) {
        pase(jsonObject);
    }

    /**
     * There is no try block here, so a null object makes the first call throw a
     * NullPointerException out to the constructor's caller. Absent keys give NaN for price, 0 for
     * the times and int codes, false for refunds, and empty strings for the text fields.
     */
    private void pase(JSONObject jsonObject) {
        setId(jsonObject.optString("id"));
        setSeekerApplyId(jsonObject.optString("seekerApplyId"));
        // optDouble returns NaN for a missing or non-numeric value, and any sum that includes it
        // stays NaN, e.g. NaN + 10 is NaN.
        setPrice(jsonObject.optDouble("price"));
        setStatus(jsonObject.optInt("status"));
        setPayTime(jsonObject.optLong("payTime"));
        setRefunds(jsonObject.optBoolean("refunds"));
        setRefundsTime(jsonObject.optLong("refundsTime"));
        setApplyReceiptId(jsonObject.optString("applyReceiptId"));
        setType(jsonObject.optInt("type"));
        setDescribe(jsonObject.optString("describe"));
        setUserId(jsonObject.optString("userId"));
        setCreateTime(jsonObject.optLong("createTime"));
        setModifyTime(jsonObject.optLong("modifyTime"));
        setBalanceStatus(jsonObject.optInt("balanceStatus"));
        setProjectType(jsonObject.optString("projectType"));
    }

    /**
     * Reads the fifteen fields in the order writeToParcel writes them. Reading one with the wrong
     * type, e.g. readInt where a long was written, would misalign every field after it.
     */
    protected RefundModel(Parcel in) {
        id = in.readString();
        seekerApplyId = in.readString();
        price = in.readDouble();
        status = in.readInt();
        payTime = in.readLong();
        // The boolean comes back from a single byte: 1 is true, 0 is false.
        refunds = in.readByte() != 0;
        refundsTime = in.readLong();
        applyReceiptId = in.readString();
        type = in.readInt();
        describe = in.readString();
        userId = in.readString();
        createTime = in.readLong();
        modifyTime = in.readLong();
        balanceStatus = in.readInt();
        projectType = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int out) {
        dest.writeString(id);
        dest.writeString(seekerApplyId);
        dest.writeDouble(price);
        dest.writeInt(status);
        dest.writeLong(payTime);
        // refunds is stored as a byte, 1 for true and 0 for false, matching the read in the Parcel
        // constructor.
        dest.writeByte((byte) (refunds ? 1 : 0));
        dest.writeLong(refundsTime);
        dest.writeString(applyReceiptId);
        dest.writeInt(type);
        dest.writeString(describe);
        dest.writeString(userId);
        dest.writeLong(createTime);
        dest.writeLong(modifyTime);
        dest.writeInt(balanceStatus);
        dest.writeString(projectType);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Needed by the Parcelable contract: createFromParcel calls the Parcel constructor, and
     * newArray allocates a typed array of the given size.
     */
    public static final Creator<RefundModel> CREATOR = new Creator<RefundModel>() {
        @Override
        public RefundModel createFromParcel(Parcel in) {
            return new RefundModel(in);
        }

        @Override
        public RefundModel[] newArray(int size) {
            return new RefundModel[size];
        }
    };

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

    public long getPayTime() {
        return payTime;
    }

    public void setPayTime(long payTime) {
        this.payTime = payTime;
    }

    public boolean isRefunds() {
        return refunds;
    }

    public void setRefunds(boolean refunds) {
        this.refunds = refunds;
    }

    public long getRefundsTime() {
        return refundsTime;
    }

    public void setRefundsTime(long refundsTime) {
        this.refundsTime = refundsTime;
    }

    public String getApplyReceiptId() {
        return applyReceiptId;
    }

    public void setApplyReceiptId(String applyReceiptId) {
        this.applyReceiptId = applyReceiptId;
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

    public int getBalanceStatus() {
        return balanceStatus;
    }

    public void setBalanceStatus(int balanceStatus) {
        this.balanceStatus = balanceStatus;
    }

    public String getProjectType() {
        return projectType;
    }

    public void setProjectType(String projectType) {
        this.projectType = projectType;
    }
}
