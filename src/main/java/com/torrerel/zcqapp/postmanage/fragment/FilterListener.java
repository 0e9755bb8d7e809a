/*
 * Callback that receives a changed filter's key, value and type.
 */
package com.torrerel.zcqapp.postmanage.fragment;

import com.torrerel.zcqapp.postmanage.model.PostSearchModel;

public interface FilterListener {
    void onFilterChanged(String key,String value, PostSearchModel.TYPE type);
}
