/*
 * Holds one refund or payout record parsed from JSON, with private fields behind getters and
 * setters. The two label methods take the status code as an argument instead of reading the field,
 * so the caller picks which meaning applies: getRefundStatus for refunds, getBalanceStatus for
 * payout confirmation.
 */
package com.torrerel.zcqapp.applyjob.model;

import com.torrerel.zcqapp.utils.DebugConfig;

import org.json.JSONObject;

public class DepositeTagModel {
    //1退款申请中 2同意退款 3拒绝退款
    public static final int TAG_ONE = 1;
    public static final int TAG_TWO = 2;
    public static final int TAG_THREE = 3;
    private String id;//退款Id
    private String createTime;//申请时间
    private int status;//退款状态
    private String describe;//回复内容
    private String price;//退款价格
    private boolean isRefund;//是否是退款
    private boolean isFirst;

    public DepositeTagModel() {
    }

    public DepositeTagModel(JSONObject jsonObject) {
        parse(jsonObject);
    }

   /**
    * Codes 1, 2 and 3 give the applying, agreed and refused labels; any other code returns an
    * empty string.
    */
   public String getRefundStatus(int status){
       if (status == TAG_ONE) {
           return "退款申请中";
       } else if (status == TAG_TWO) {
           return "同意退款";
       } else if (status == TAG_THREE) {
           return "拒绝退款";
       }
       return "";
    }

    /**
     * Codes 2 and 3 carry the opposite meaning here from getRefundStatus: 2 is the refused-payout
     * label and 3 the approved one, while 1 means confirmation is still pending.
     */
    public String getBalanceStatus(int status){
        if (status == TAG_ONE) {
            return "放款确认中";
        } else if (status == TAG_TWO) {
            return "拒绝放款";
        } else if (status == TAG_THREE) {
            return "同意放款";
        }
        return "";
    }

    /**
     * Only id, createTime, status, describe and price are filled here; isRefund and isFirst are
     * set by callers through their setters. createTime and price stay as strings, so a missing key
     * gives an empty string, and a missing status gives 0.
     */
    private void parse(JSONObject jsonObject) {
        try {
            setId(jsonObject.optString("id"));
            setCreateTime(jsonObject.optString("createTime"));
            setStatus(jsonObject.optInt("status"));
            setDescribe(jsonObject.optString("describe"));
            setPrice(jsonObject.optString("price"));
        } catch (Throwable throwable) {
            if (DebugConfig.DEBUG)
                throwable.printStackTrace();
        }
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String creaateTime) {
        this.createTime = creaateTime;
    }


    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public boolean isRefund() {
        return isRefund;
    }

    public void setRefund(boolean refund) {
        isRefund = refund;
    }

    public boolean isFirst() {
        return isFirst;
    }

    public void setFirst(boolean first) {
        isFirst = first;
    }
}
