/*
 * Callback interface that receives a list of CityModel.Record items.
 */
package com.torrerel.zcqapp.base.listener;

import com.torrerel.zcqapp.resume.model.CityModel;

import java.util.List;

public interface OnCityLoadCompleteListener {
    void onComplete(List<CityModel.Record> list);
}
