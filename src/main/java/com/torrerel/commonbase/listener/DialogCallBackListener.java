/*
 * Dialog click callback that passes the dialog's data and which item was clicked.
 */
package com.torrerel.commonbase.listener;

/**
 * 弹窗点击回调：data 为弹窗携带的数据，type 表示点击的是哪一项。
 */
public interface DialogCallBackListener<T> {
    void clickCallBack(T data, int type);
}
