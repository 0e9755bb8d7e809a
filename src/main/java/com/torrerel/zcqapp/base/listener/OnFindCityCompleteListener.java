/*
 * Callback that takes a province string and a name string.
 */
package com.torrerel.zcqapp.base.listener;

/**
 * 查找城市接口
 */
public interface OnFindCityCompleteListener {
    void onCityFound(String province,String name);
}
