/*
 * Card adapter in which every card is an AllCityCardView sharing the CityPickerListener given to
 * the constructor. The per-position bind step does nothing, so cards get no model from here.
 */
package com.torrerel.zcqapp.users.widget;

import android.content.Context;

import com.torrerel.zcqapp.base.widget.refreshlayout.BaseCardAdapter;
import com.torrerel.zcqapp.base.widget.refreshlayout.BaseCardView;

public class CityCardAdapter extends BaseCardAdapter<Object> {

    /**
     * Passed to each new card, so a pick made on any card reaches this same listener.
     */
    private CityPickerListener cityListener;
    public CityCardAdapter(Context context,CityPickerListener listener) {
        super(context);
        this.cityListener=listener;
    }

    @Override
    protected BaseCardView createCardView(Context context, int viewType) {
        return new AllCityCardView(context,cityListener);
    }

    @Override
    protected void bindCardView(int position, BaseCardView cardView, Object model) {

    }
}
