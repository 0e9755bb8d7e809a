package com.torrerel.zcqapp.newresume.viewmodel;

import com.torrerel.commonbase.view.wheel.WheelItem;

import java.io.Serializable;

/**
 * Serializable selectable entry whose wheel text is its name; the id, level, parent and status
 * values are only carried along.
 */
public class NationModel implements WheelItem, Serializable {
    public int id, level, parent, status;
    public String name;

    @Override
    public String getText() {
        return name;
    }
}
