/*
 * Mutable event holding a code, a pay type and the price as a string, all set once by the
 * constructor.
 */
package com.torrerel.zcqapp.paylibrary.event;

public class PayButtonClickEvent {
    public int code;
    public int payType; //支付方式。
    public String payPrice; //支付金额。

    public PayButtonClickEvent(int code, int payType, String payPrice) {
        this.code = code;
        this.payType = payType;
        this.payPrice = payPrice;
    }
}
