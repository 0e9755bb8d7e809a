/*
 * A popup of sort options (default, hot, new, salary) whose click handlers the caller supplies
 * through setters. initViews looks up the views from contentView and wires only the way view and
 * the background; the setters work only once those views exist. Touches outside the window do not
 * dismiss it, so the background view and the way view are the only ways onClick and its listener
 * close it.
 */
package com.torrerel.zcqapp.homepage.ui;

import android.view.View;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.popupWindow.BasePopupWindow2;
import com.torrerel.zcqapp.base.ui.BaseActivity;
import com.torrerel.zcqapp.utils.ClickUtils;

/**
 * 选择方式PopupWindow
 */

public class ChooseWayPopupWindow extends BasePopupWindow2 implements View.OnClickListener {

    /**
     * Public so that callers can reach the dimmed background view directly.
     */
    public View backgroundView;
    private TextView defaultView, hotView, newView, salaryView, wayView;
    public String selectedWay = "";

    public ChooseWayPopupWindow(BaseActivity mActivity) {
        super(mActivity);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.popupwindow_choose_way_layout;
    }

    @Override
    protected void initViews() {
        // contentView is inflated by the base class from getLayoutId.
        backgroundView = contentView.findViewById(R.id.bg);
        defaultView = (TextView) contentView.findViewById(R.id.default_view);
        newView = (TextView) contentView.findViewById(R.id.new_view);
        hotView = (TextView) contentView.findViewById(R.id.hot_view);
        salaryView = (TextView) contentView.findViewById(R.id.salary_view);
        wayView = (TextView) contentView.findViewById(R.id.way_view);
        wayView.setOnClickListener(this);
        // The background has its own dismiss because isOutsideDismissible returns false.
        backgroundView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Each setter does nothing while its view is still null, i.e. before initViews has assigned it.
     * The other setters follow the same rule.
     */
    public void setDefaultClickListener(View.OnClickListener clickListener) {
        if (defaultView != null) {
            defaultView.setOnClickListener(clickListener);
        }
    }

    public void setHotClickListener(View.OnClickListener clickListener) {
        if (hotView != null) {
            hotView.setOnClickListener(clickListener);
        }
    }

    public void setNewClickListener(View.OnClickListener clickListener) {
        if (newView != null) {
            newView.setOnClickListener(clickListener);
        }
    }

    public void setSalaryClickListener(View.OnClickListener clickListener) {
        if (salaryView != null) {
            salaryView.setOnClickListener(clickListener);
        }
    }

    @Override
    protected boolean isOutsideDismissible() {
        // Returning false keeps outside touches from closing the popup.
        return false;
    }

    @Override
    public void onDismiss() {

    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // A fast double click is still tracked but does not dismiss the popup.
        if (ClickUtils.isFastDoubleClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        } else {
            if (view == wayView) {
                dismiss();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }
    }


}
