package com.torrerel.commonbase.view.wheel.adapters;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Supplies the rows of a {@link com.torrerel.commonbase.view.wheel.WheelView}.
 */
public interface WheelViewAdapter {
    int getItemsCount();

    /**
     * The row view for index; convertView is a row this adapter made before, or null.
     */
    View getItem(int index, View convertView, ViewGroup parent);

    void registerDataSetObserver(DataSetObserver observer);

    void unregisterDataSetObserver(DataSetObserver observer);
}
