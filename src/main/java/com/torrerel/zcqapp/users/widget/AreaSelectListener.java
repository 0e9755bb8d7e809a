/*
 * Callbacks fired as an area is picked, one for each level from native place through province and
 * city to county, each passing the model for that level.
 */
package com.torrerel.zcqapp.users.widget;

import com.torrerel.zcqapp.users.model.CityModel;
import com.torrerel.zcqapp.users.model.CountyModel;
import com.torrerel.zcqapp.users.model.NativeModel;
import com.torrerel.zcqapp.users.model.ProvinceModel;

/**
 * 选择地区监听
 */
public interface AreaSelectListener {

    void onNativeSelected(NativeModel nativeModel);

    void onProvinceSelected(ProvinceModel provinceModel);

    void onCitySelected(CityModel cityModel);

    void onCountySelected(CountyModel countyModel);

}
