/*
 * Gives the wheel one row per array element, in array order. The array is kept by reference, and
 * each row's text is String.valueOf of its element, so null shows as "null".
 */
package com.torrerel.commonbase.view.wheel.adapters;

import android.content.Context;

import com.torrerel.commonbase.view.wheel.adapter.BaseWheelTextAdapter;

/**
 * Wheel rows showing the String.valueOf of each array element.
 */
public class ArrayWheelAdapter<T> extends BaseWheelTextAdapter {
    private final T[] items;

    public ArrayWheelAdapter(Context context, T[] items) {
        super(context);
        this.items = items;
    }

    @Override
    public int getItemsCount() {
        return items.length;
    }

    @Override
    protected CharSequence getItemText(int index) {
        return String.valueOf(items[index]);
    }
}
