/*
 * Widget callback that passes the widget's current data and an accompanying count.
 */
package com.torrerel.commonbase.listener;

/**
 * 控件回调：data 为控件当前的数据，count 为附带的数量（如可选的最大数）。
 */
public interface ViewCallBackListener<T> {
    void onCallBack(T data, int count);
}
