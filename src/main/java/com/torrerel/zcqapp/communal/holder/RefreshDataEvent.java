package com.torrerel.zcqapp.communal.holder;

/**
 * 数据已刷新（红包页收到后关闭）
 */
public class RefreshDataEvent {
}
