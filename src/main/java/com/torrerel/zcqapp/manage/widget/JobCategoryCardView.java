/*
 * Card that shows one job category's name with a trailing arrow icon. Tapping it opens
 * ReleasePostActivity with that category's id and finishes the hosting activity. setInfo binds
 * both the text and the click handler, so it relies on initViews having already found the text
 * view.
 */
package com.torrerel.zcqapp.manage.widget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.widget.refreshlayout.BaseCardView;
import com.torrerel.zcqapp.manage.model.CategoryJobModel;
import com.torrerel.zcqapp.manage.ui.ReleasePostActivity;

/**
 * Description :职位分类
 */

public class JobCategoryCardView extends BaseCardView {
    private CategoryJobModel category;

    private TextView cityText;

    public JobCategoryCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public JobCategoryCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public JobCategoryCardView(Context context) {
        super(context);
    }

    @Override
    protected void initViews() {
        cityText = (TextView) findView(R.id.carc_city_text);
    }

    @Override
    public void setInfo(Object info) {
        // Any other object type is ignored, which leaves the previous category and its listener in
        // place.
        if (info instanceof CategoryJobModel) {
            this.category = (CategoryJobModel) info;
            cityText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_next_image, 0);
            cityText.setText(category.name);
            cityText.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    Intent intent = new Intent(getBaseActivity(),ReleasePostActivity.class);
                    // category is read when the tap happens, so the id comes from the latest
                    // setInfo call.
                    intent.putExtra("id",category.id);
                    getBaseActivity().startActivity(intent);
                    // The hosting activity finishes after the launch, so going back from
                    // ReleasePostActivity does not return to it.
                    getBaseActivity().finish();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.cardview_item_native;
    }
}
