/*
 * A screen for received job applications made of a filter bar (ApplySelectedView) above a single
 * ApplyFragment that shows the list. Each filter callback records its value, sets filterMode to
 * name the filter that changed (type 0, status 1, date 2, sort 3) and calls refreshFragment.
 * refreshFragment passes all four current values to the fragment and closes the filter panel.
 */
package com.torrerel.zcqapp.applyjob.ui;

import android.os.Bundle;
import android.view.View;

import com.tendcloud.tenddata.TCAgent;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.applyjob.widget.ApplySelectedView;
import com.torrerel.commonbase.util.ToastHelper;
import com.torrerel.zcqapp.base.ZcqApplication;
import com.torrerel.zcqapp.base.ui.BaseActivity;
import com.torrerel.zcqapp.base.ui.BaseTitleBar;
import com.torrerel.commonbase.util.EventTracker;

public class ReceiveBApplyActivity extends BaseActivity implements com.torrerel.zcqapp.applyjob.widget.ApplyTypeListener {
    private ApplySelectedView selectedView;

    /**
     * Each value is -1 until its filter is picked, and a chosen value is kept when another filter
     * changes. All four are sent together on every refresh.
     */
    public int selectedType = -1, selectedStatus = -1, selectedDate = -1, selectedSort = -1;

    private ApplyFragment applyFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_receive_bapply);

        BaseTitleBar titleBar = (BaseTitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle("我收到的应聘申请");
        titleBar.bindActivity(this);
        titleBar.setVisibility(View.VISIBLE);
        selectedView = (ApplySelectedView) findViewById(R.id.selected_view);
        selectedView.setActivity(this);
        selectedView.setSubmitLiChangeListener(this);
        // The fragment is created and added here; refreshFragment needs it and otherwise only
        // shows an error toast.
        applyFragment = ApplyFragment.newInstance(this);
        getSupportFragmentManager().beginTransaction().add(R.id.fragment_layout, applyFragment).commit();
    }

    @Override
    protected boolean slideFinish() {
        // Returning false turns off the base class's slide-to-finish for this screen.
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        TCAgent.onPageStart(ZcqApplication.instance(), "我收到的应聘申请");
        // Page start and end are tracked with the same page name. The event codes differ between
        // loading and leaving the page.
        EventTracker.track("我收到的应聘申请", "加载", 102021);
    }

    @Override
    protected void onPause() {
        super.onPause();
        TCAgent.onPageEnd(ZcqApplication.instance(), "我收到的应聘申请");
        EventTracker.track("我收到的应聘申请", "切出", 102022);
    }

    @Override
    public void onTypeSelected(int type) {
        selectedType = type;
        // Mode 0 tells the fragment that the type changed. For example, picking type 2 sends (0,
        // 2, status, date, sort).
        filterMode = 0;
        refreshFragment();
    }

    @Override
    public void onStatusSelected(int status) {
        selectedStatus = status;
        filterMode = 1;
        refreshFragment();
    }

    @Override
    public void onDateSelected(int date) {
        selectedDate = date;
        filterMode = 2;
        refreshFragment();
    }

    @Override
    public void onSortSelected(int sort) {
        selectedSort = sort;
        filterMode = 3;
        refreshFragment();
    }

    /**
     * Only the refreshes read this value; it always holds the most recently set mode.
     */
    private int filterMode;

    /**
     * 过滤or刷新数据
     */
    private void refreshFragment() {
        if (applyFragment != null) {
            applyFragment.setFilters(filterMode, selectedType, selectedStatus, selectedDate, selectedSort);
        } else {
            ToastHelper.getInstance().setText("对不起哦，出现问题咧！").show();
        }

        if (selectedView != null) {
            // Closing the selector content after each pick lets the user see the filtered list.
            selectedView.hideContent();
        } else {
            ToastHelper.getInstance().setText("对不起哦，出现问题咧！").show();
        }

    }


}
