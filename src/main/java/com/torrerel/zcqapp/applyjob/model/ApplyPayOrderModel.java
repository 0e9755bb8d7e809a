/*
 * Plain holder for one payment order that exposes each field through a getter and a setter, with
 * no parsing, validation or Parcel support, so the code that fills it decides every value. Fields
 * start as null, 0 or 0.0 until they are set.
 */
package com.torrerel.zcqapp.applyjob.model;

public class ApplyPayOrderModel {

    private String id;
    /**
     * createTime and modifyTime are plain long values, and this class fixes no unit or time zone
     * for them.
     */
    private long createTime;
    private long modifyTime;
    private String paymentOrderCode;
    private String remarks;
    /**
     * totalFee and shouldPayFee are primitive doubles, so an unset value reads as 0.0 rather than
     * null.
     */
    private double totalFee;
    /**
     * Object-typed fields such as this one accept any value and start as null, so a reader must
     * check the runtime type before casting.
     */
    private Object discountFee;
    private double shouldPayFee;
    private Object shouldWalletPayFee;
    private Object actWalletPayFee;
    private Object actPayFee;
    /**
     * The order status is free text, and this class checks it against no set of allowed values.
     */
    private String paymentOrderStatus;
    private String userId;
    private Object sponsorId;
    private Object paymentType;
    private String paymentCategory;
    private Object gmtPaymentTime;
    private Object gmtRefundTime;
    /**
     * outTradeId and outTradeType are stored exactly as given, and this class checks no link to
     * any other record.
     */
    private String outTradeId;
    private String outTradeType;
    private Object outTradeCallbackUrl;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getPaymentOrderCode() {
        return paymentOrderCode;
    }

    public void setPaymentOrderCode(String paymentOrderCode) {
        this.paymentOrderCode = paymentOrderCode;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public double getTotalFee() {
        return totalFee;
    }

    public void setTotalFee(double totalFee) {
        this.totalFee = totalFee;
    }

    /**
     * Returns the stored reference as is, which may be null; callers cast it themselves.
     */
    public Object getDiscountFee() {
        return discountFee;
    }

    public void setDiscountFee(Object discountFee) {
        this.discountFee = discountFee;
    }

    public double getShouldPayFee() {
        return shouldPayFee;
    }

    public void setShouldPayFee(double shouldPayFee) {
        this.shouldPayFee = shouldPayFee;
    }

    public Object getShouldWalletPayFee() {
        return shouldWalletPayFee;
    }

    public void setShouldWalletPayFee(Object shouldWalletPayFee) {
        this.shouldWalletPayFee = shouldWalletPayFee;
    }

    public Object getActWalletPayFee() {
        return actWalletPayFee;
    }

    public void setActWalletPayFee(Object actWalletPayFee) {
        this.actWalletPayFee = actWalletPayFee;
    }

    public Object getActPayFee() {
        return actPayFee;
    }

    public void setActPayFee(Object actPayFee) {
        this.actPayFee = actPayFee;
    }

    public String getPaymentOrderStatus() {
        return paymentOrderStatus;
    }

    public void setPaymentOrderStatus(String paymentOrderStatus) {
        this.paymentOrderStatus = paymentOrderStatus;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public Object getSponsorId() {
        return sponsorId;
    }

    public void setSponsorId(Object sponsorId) {
        this.sponsorId = sponsorId;
    }

    public Object getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(Object paymentType) {
        this.paymentType = paymentType;
    }

    public String getPaymentCategory() {
        return paymentCategory;
    }

    public void setPaymentCategory(String paymentCategory) {
        this.paymentCategory = paymentCategory;
    }

    public Object getGmtPaymentTime() {
        return gmtPaymentTime;
    }

    public void setGmtPaymentTime(Object gmtPaymentTime) {
        this.gmtPaymentTime = gmtPaymentTime;
    }

    public Object getGmtRefundTime() {
        return gmtRefundTime;
    }

    public void setGmtRefundTime(Object gmtRefundTime) {
        this.gmtRefundTime = gmtRefundTime;
    }

    public String getOutTradeId() {
        return outTradeId;
    }

    public void setOutTradeId(String outTradeId) {
        this.outTradeId = outTradeId;
    }

    public String getOutTradeType() {
        return outTradeType;
    }

    public void setOutTradeType(String outTradeType) {
        this.outTradeType = outTradeType;
    }

    public Object getOutTradeCallbackUrl() {
        return outTradeCallbackUrl;
    }

    public void setOutTradeCallbackUrl(Object outTradeCallbackUrl) {
        this.outTradeCallbackUrl = outTradeCallbackUrl;
    }
}
