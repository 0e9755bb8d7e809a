/*
 * Lazily creates one process-wide holder for a single int, which starts at -1 until setValue is
 * called. getInstance creates the holder on its first call.
 */
package com.torrerel.zcqapp.base.ui;

/**
 * 存储一些临时状态 的容器
 */

public class StateHolder {
    public static StateHolder instance = null;
    public int value = -1;

    private StateHolder() {

    }

    public static StateHolder getInstance() {
        if (null == instance) {
            instance = new StateHolder();
        }
        return instance;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
