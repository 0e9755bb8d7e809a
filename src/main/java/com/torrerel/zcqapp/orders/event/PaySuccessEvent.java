package com.torrerel.zcqapp.orders.event;

/**
 * 支付成功事件
 */
public class PaySuccessEvent {
}
