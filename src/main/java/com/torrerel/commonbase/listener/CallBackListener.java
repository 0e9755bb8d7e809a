/*
 * Callback that hands the caller one item together with an int position or result code.
 */
package com.torrerel.commonbase.listener;

/**
 * 通用回调：把一项数据和它的位置（或结果码，0 表示成功）交给调用方。
 */
public interface CallBackListener<T> {
    void callBack(T data, int position);
}
