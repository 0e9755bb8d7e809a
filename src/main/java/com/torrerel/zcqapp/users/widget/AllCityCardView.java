/*
 * One row of a three-level place picker: the same card shows a province, a city or a county
 * depending on the type of object passed to setInfo. setInfo stores that object in the matching
 * field and points the text's click listener at the matching handler, so a click reports the level
 * and object last bound. Each handler marks the text selected and passes its object to the
 * CityPickerListener; with no listener a click does nothing.
 */
package com.torrerel.zcqapp.users.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.widget.refreshlayout.BaseCardView;
import com.torrerel.zcqapp.gsonmodel.AllCityModel;

public class AllCityCardView extends BaseCardView implements View.OnClickListener {

    private TextView cityText;
    private CityPickerListener listener;
    private AllCityModel.DataBean provinceData;
    private AllCityModel.DataBean.ChildrenBeanX cityData;
    private AllCityModel.DataBean.ChildrenBeanX.ChildrenBean countyData;

    public AllCityCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AllCityCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only this constructor sets a listener; cards built through the XML constructors ignore
     * clicks.
     */
    public AllCityCardView(Context context, CityPickerListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected void initViews() {
        cityText = (TextView) findView(R.id.carc_city_text);
    }

    @Override
    public void setInfo(Object o) {
        // Selection is cleared on every bind so a recycled card does not keep the highlight from
        // an earlier row.
        cityText.setSelected(false);
        if (o instanceof AllCityModel.DataBean) {
            //若数据对象为第一个实体类的对象
            provinceData = (AllCityModel.DataBean) o;
            cityText.setText(provinceData.getName());
            // Replacing the listener on each bind makes the click follow the current level; the
            // handler reads the field set just above.
            cityText.setOnClickListener(v -> onProvinceClick(v));
        } else if (o instanceof AllCityModel.DataBean.ChildrenBeanX) {
            //若数据对象为第二个实体类的对象
            cityData = (AllCityModel.DataBean.ChildrenBeanX) o;
            cityText.setText(cityData.getName());
            cityText.setOnClickListener(v -> onCityClick(v));
        } else if (o instanceof AllCityModel.DataBean.ChildrenBeanX.ChildrenBean) {
            //若数据对象为第三个实体类的对象
            countyData = (AllCityModel.DataBean.ChildrenBeanX.ChildrenBean) o;
            cityText.setText(countyData.getName());
            cityText.setOnClickListener(v -> onCountyClick(v));
        } else {
            //null或其他类型，直接无内容
            cityText.setText("");
        }

    }

    /**
     * 点击省份选项
     *
     * @param view view
     */
    private void onProvinceClick(View view) {
        // Selection is only shown when a listener exists to receive the choice.
        if (listener != null) {
            cityText.setSelected(true);
            listener.onProvincedata(provinceData);
        }
    }

    /**
     * 点击城市选项
     *
     * @param view view
     */
    private void onCityClick(View view) {
        if (listener != null) {
            cityText.setSelected(true);
            listener.onCitydata(cityData);
        }
    }

    /**
     * 点击县城选项
     *
     * @param view view
     */
    private void onCountyClick(View view) {
        if (listener != null) {
            cityText.setSelected(true);
            listener.onCountydata(countyData);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.cardview_item_native;
    }

    @Override
    public void onClick(View view) {

    }
}
