/*
 * Groups integer codes as static constants for the business flow, the process type, the apply
 * start and end, two intent codes, and the balance and refund request states. Several groups reuse
 * the same numbers: 1 and 2 each appear in five groups. A value therefore means something only
 * together with the field it is compared to, as the refund screen does when it compares processId
 * with QUALIFICATION_TYPE.
 */
package com.torrerel.zcqapp.applyjob.model;

public class ApplyStatus {

    /**
     * 业务类型 1是老流程 2是新流程
     */
    public static final int OLD_APPLY_BUSINESS_TYPE = 1;
    public static final int NEW_APPLY_BUSINESS_TYPE = 2;
    /**
     * processType 类型 1资质类 2代理费类 3直接类
     */
    public static final int QUALIFICATION_TYPE = 1;
    public static final int AGENT_TYPE = 2;
    public static final int SOUCRE_TYPE = 3;

    /**
     * 申请开资格
     */
    public static final int APPLY_START = 2;
    public static final int APPLY_END = 1;

    public static final int ZCQ_TYPE = -1;

    //开资格意向
    public static final int OPEN_MONEY_INTENT = 9;
    //退款意向
    public static final int REFUND_MONEY_INTENT = 10;

    /**
     * balanceStatus 主键-1是从未申请过 1 是第一次等待状态 2 是被拒绝状态
     */
    public static final int APPLY_BALANCE_START = -1;
    public static final int APPLY_BALANCE_WAIT = 1;
    public static final int APPLY_BALANCE_REFUSED = 2;

    /**
     * refund  主键-1是从未申请过 1 是第一次从申请退款开始 2 是拒绝状态
     */
    public static final int APPLY_REFUND_CAN_START = -1;
    public static final int APPLY_REFUND_DOING_START = 1;
    public static final int APPLY_REFUND_REFUSED = 2;

}
