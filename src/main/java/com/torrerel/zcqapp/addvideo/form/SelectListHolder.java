/*
 * Wraps a list of SelectModel items in one object; the constructor stores the given list reference
 * without copying it.
 */
package com.torrerel.zcqapp.addvideo.form;

import com.torrerel.zcqapp.live.widget.SelectModel;

import java.util.ArrayList;

public class SelectListHolder {
    public ArrayList<SelectModel> selectList;

    public SelectListHolder(ArrayList<SelectModel> selectList) {
        this.selectList = selectList;
    }
}
