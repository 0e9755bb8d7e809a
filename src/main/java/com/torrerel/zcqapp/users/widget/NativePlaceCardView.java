/*
 * Shows one entry of a place picker (native place, province, city or county) as a single text row
 * and reports a tap on it to an AreaSelectListener. setInfo checks the runtime type of the model
 * it is given, keeps it in the matching field, shows its name and installs a click handler that
 * calls the listener method for that level. The listener field is read only when a tap happens, so
 * setAreaSelectListener may be called before or after setInfo.
 */
package com.torrerel.zcqapp.users.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.widget.refreshlayout.BaseCardView;
import com.torrerel.zcqapp.users.model.CityModel;
import com.torrerel.zcqapp.users.model.CountyModel;
import com.torrerel.zcqapp.users.model.NativeModel;
import com.torrerel.zcqapp.users.model.ProvinceModel;

/**
 * @function 省市区选择
 */
public class NativePlaceCardView extends BaseCardView implements View.OnClickListener {

    private TextView cityTextView;
    /**
     * There is one field per level, and each setInfo call fills only the field for the type it
     * receives, so the other fields keep whatever earlier calls stored.
     */
    private NativeModel nativeModel;
    private ProvinceModel province;
    private CityModel city;
    private CountyModel county;
    private AreaSelectListener listener;

    public NativePlaceCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public NativePlaceCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initViews() {
        cityTextView = (TextView) findView(R.id.carc_city_text);
    }

    @Override
    public void setInfo(Object function) {
        // The types are tested in the order NativeModel, ProvinceModel, CityModel, CountyModel,
        // and the first match wins. Each branch replaces the row's click listener, so a reused row
        // reports only its newest model.
        if (function instanceof NativeModel) {
            nativeModel = (NativeModel) function;
            cityTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_next_image, 0);
            cityTextView.setText(nativeModel.name);
            cityTextView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onNativeSelected(nativeModel);
                    }
                }
            });
        } else if (function instanceof ProvinceModel) {
            province = (ProvinceModel) function;
            cityTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_next_image, 0);
            cityTextView.setText(province.name);
            cityTextView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onProvinceSelected(province);
                    }
                }
            });
        } else if (function instanceof CityModel) {
            city = (CityModel) function;
            cityTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_next_image, 0);
            cityTextView.setText(city.name);
            cityTextView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onCitySelected(city);
                    }
                }
            });
        } else if (function instanceof CountyModel) {
            county = (CountyModel) function;
            cityTextView.setText(county.name);
            // Unlike the other three branches, a county row is drawn without the trailing arrow
            // drawable.
            cityTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            cityTextView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onCountySelected(county);
                    }
                }
            });
        } else {
            // Any other value, null included, blanks the text and shows the arrow, but it keeps
            // whatever click listener the row already had.
            cityTextView.setText("");
            cityTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_next_image, 0);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.cardview_item_native;
    }

    public void setAreaSelectListener(AreaSelectListener listener) {
        this.listener = listener;
    }

    /**
     * No view is wired to this method here; taps on the text row go to the anonymous listeners
     * installed by setInfo.
     */
    @Override
    public void onClick(View v) {

    }
}
