package com.torrerel.commonbase.view.wheel.adapter;

import android.content.Context;

/**
 * Wheel rows for the numbers minValue..maxValue; index 0 is minValue. The bounds may be changed
 * later, followed by notifyDataChanged.
 */
public class BaseWheelAdapter extends BaseWheelTextAdapter {
    public int minValue;
    public int maxValue;

    public BaseWheelAdapter(Context context, int minValue, int maxValue) {
        super(context);
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    @Override
    public int getItemsCount() {
        return Math.max(0, maxValue - minValue + 1);
    }

    @Override
    protected CharSequence getItemText(int index) {
        return String.valueOf(minValue + index);
    }
}
