/*
 * Callbacks for the three levels of a chosen place in AllCityModel data: province, a city under
 * it, and a county under that city.
 */
package com.torrerel.zcqapp.users.widget;

import com.torrerel.zcqapp.gsonmodel.AllCityModel;

public interface CityPickerListener {

    void onProvincedata(AllCityModel.DataBean province);

    void onCitydata(AllCityModel.DataBean.ChildrenBeanX city);

    void onCountydata(AllCityModel.DataBean.ChildrenBeanX.ChildrenBean county);
}
