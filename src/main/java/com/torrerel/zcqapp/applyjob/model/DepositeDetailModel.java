/*
 * Holds one deposit order read from a JSON object. The JSON constructor copies each key into a
 * public field, and getPayStatus turns the numeric status into a display label.
 */
package com.torrerel.zcqapp.applyjob.model;

import com.torrerel.zcqapp.utils.DebugConfig;

import org.json.JSONObject;

public class DepositeDetailModel {
    //1未支付 2已支付
    public static final int PAY_NO = 1;
    public static final int PAY_YES = 2;
    public double total;//总金额
    public long createTime;//创建时间
    public long payTime;//支付时间
    public double price;//定金
    public String id;//订单id
    public double balanceTotalPrice;//提取总额
    public double refundsTotalPrice;//退款总额
    public int status;
    public String projectType;
    public boolean isFirst;

    /**
     * Status 1 gives the unpaid label and 2 the paid label. Any other value gives an empty string,
     * including the 0 that optInt leaves when the key is missing.
     */
    public String getPayStatus() {
        if (status == PAY_NO) {
            return "未支付";
        } else if (status == PAY_YES) {
            return "已支付";
        }
        return "";
    }

    public DepositeDetailModel() {
    }

    public DepositeDetailModel(JSONObject jsonObject) {
        parse(jsonObject);
    }

    /**
     * Absent numeric keys leave total, price and the two totals as NaN, and leave the times as 0.
     * A null object throws inside the try, is caught, and leaves every field at its Java default.
     */
    private void parse(JSONObject jsonObject) {
        try {
            this.total = jsonObject.optDouble("total");
            this.balanceTotalPrice = jsonObject.optDouble("balanceTotalPrice");
            this.payTime = jsonObject.optLong("payTime");
            this.createTime = jsonObject.optLong("createTime");
            this.price = jsonObject.optDouble("price");
            this.projectType = jsonObject.optString("projectType");
            this.id = jsonObject.optString("id");
            this.refundsTotalPrice = jsonObject.optDouble("refundsTotalPrice");
            this.status = jsonObject.optInt("status");
        } catch (Exception e) {
            if (DebugConfig.DEBUG)
                e.printStackTrace();
        }
    }
}
