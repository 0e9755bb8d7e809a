package com.torrerel.zcqapp.orders.event;

/**
 * 订单已变化（已支付或已取消），支付中的页面随之关闭
 */
public class OrderRefreshEvent {
}
