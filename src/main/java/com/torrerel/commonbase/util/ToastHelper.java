package com.torrerel.commonbase.util;

/**
 * 与 {@link ToastUtils#getInstance()} 相同的 Toast 构建入口。
 */
public class ToastHelper {

    public static ToastUtils getInstance() {
        return ToastUtils.getInstance();
    }
}
