/*
 * Mutable result event carrying a code and, when known, the order id, price and chosen pay type.
 */
package com.torrerel.zcqapp.paylibrary.event;

public class PayResultEvent {
    public int code;
    public String orderId; //订单id
    public String payPrice; //支付金额
    public int payType; //选择的支付类型

    /**
     * Code-only form; the other fields stay null or 0.
     */
    public PayResultEvent(int code) {
        this.code = code;
    }

    public PayResultEvent(int code, String orderId, String payPrice, int payType) {
        this.code = code;
        this.orderId = orderId;
        this.payPrice = payPrice;
        this.payType = payType;
    }
}
