/*
 * Each row gets a new PlaceCardView, and binding hands the row's item to setInfo. setInfo keeps
 * the item and shows its name. A tap on the name later sends that kept item to the listener,
 * picked by its runtime type. An item of none of the four model types leaves the name text as it
 * was, and tapping it does nothing.
 */
package com.torrerel.zcqapp.users.ui;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.widget.refreshlayout.BaseCardAdapter;
import com.torrerel.zcqapp.base.widget.refreshlayout.BaseCardView;
import com.torrerel.zcqapp.users.model.CityModel;
import com.torrerel.zcqapp.users.model.CountyModel;
import com.torrerel.zcqapp.users.model.NativeModel;
import com.torrerel.zcqapp.users.model.ProvinceModel;
import com.torrerel.zcqapp.users.widget.PlaceSelectListener;

/**
 * The rows of the place picker: provinces, cities, districts or countries, each shown by its name
 * and handed to the listener's method for its kind when tapped.
 */
public class NativePlaceAdapter extends BaseCardAdapter<Object> {

    /**
     * Every card reads this one listener through the inner class. It is called on each tap with no
     * null check, so it must not be null once rows can be tapped.
     */
    private PlaceSelectListener listener;

    public NativePlaceAdapter(Context context, PlaceSelectListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected BaseCardView createCardView(Context context, int viewType) {
        return new PlaceCardView(context);
    }

    @Override
    protected void bindCardView(int position, BaseCardView cardView, Object item) {
        cardView.setInfo(item);
    }

    private class PlaceCardView extends BaseCardView implements View.OnClickListener {
        private TextView nameView;
        /**
         * This is the item last bound, so a recycled card reports the row it shows now, not the
         * one it was made for.
         */
        private Object place;

        PlaceCardView(Context context) {
            super(context);
        }

        @Override
        public int getLayoutId() {
            return R.layout.cardview_popupwindow_item_layout;
        }

        @Override
        protected void initViews() {
            nameView = findView(R.id.select_view);
            // Only the name view listens, so a tap elsewhere on the card is not reported.
            nameView.setOnClickListener(this);
        }

        @Override
        public void setInfo(Object info) {
            place = info;
            if (info instanceof ProvinceModel) {
                nameView.setText(((ProvinceModel) info).name);
            } else if (info instanceof CityModel) {
                nameView.setText(((CityModel) info).name);
            } else if (info instanceof CountyModel) {
                nameView.setText(((CountyModel) info).name);
            } else if (info instanceof NativeModel) {
                nameView.setText(((NativeModel) info).name);
            }
        }

        @Override
        public void onClick(View v) {
            // This mirrors the type checks in setInfo. A CountyModel goes to onDistrictClick, and
            // a NativeModel goes to onPlaceClick.
            if (place instanceof ProvinceModel) {
                listener.onProvinceClick((ProvinceModel) place);
            } else if (place instanceof CityModel) {
                listener.onCityClick((CityModel) place);
            } else if (place instanceof CountyModel) {
                listener.onDistrictClick((CountyModel) place);
            } else if (place instanceof NativeModel) {
                listener.onPlaceClick((NativeModel) place);
            }
        }
    }
}
