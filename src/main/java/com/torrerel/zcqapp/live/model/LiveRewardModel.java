package com.torrerel.zcqapp.live.model;

import java.io.Serializable;

public class LiveRewardModel implements Serializable{

    /**
     * id : 25
     * unionOrderId : 5000112
     * orderCode : 721975333391884800
     * userId : f421c95c1b584ede85b6eaf6dd5cab06
     * productNumber : 1
     * price : 0.50
     * status : 0
     * description : 支付成功
     * payStatus : 1
     * payTime : null
     * refundsStatus : 0
     * refundsTime : null
     * createTime : 1589361693910
     * modifyTime : 1589362945348
     */

    public String id;
    public String unionOrderId;
    public String orderCode;
    public String userId;
    public int productNumber;
    /**
     * Kept as a String, so a value like 0.50 keeps its trailing zero; parse it before doing
     * arithmetic.
     */
    public String price;
    public int status;
    public String description;
    public int payStatus;
    /**
     * Object because the sample only shows null; cast after checking the type.
     */
    public Object payTime;
    public int refundsStatus;
    public Object refundsTime;
    public long createTime;
    public long modifyTime;
}
