package com.torrerel.zcqapp.users.widget;

import com.torrerel.zcqapp.users.model.CityModel;
import com.torrerel.zcqapp.users.model.CountyModel;
import com.torrerel.zcqapp.users.model.NativeModel;
import com.torrerel.zcqapp.users.model.ProvinceModel;

/**
 * A row of the place picker was tapped: a province, a city, a district or a country.
 */
public interface PlaceSelectListener {
    void onProvinceClick(ProvinceModel provinceItem);

    void onCityClick(CityModel cityItem);

    void onDistrictClick(CountyModel districtItem);

    void onPlaceClick(NativeModel placeItem);
}
