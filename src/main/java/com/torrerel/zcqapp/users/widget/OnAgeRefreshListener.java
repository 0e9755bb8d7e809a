/*
 * Single callback with no arguments, so the listener must read the newly chosen age itself.
 */
package com.torrerel.zcqapp.users.widget;

/**
 * 选择出生年龄 刷新界面监听
 */
public interface OnAgeRefreshListener {

    void onRefreshAge();

}
