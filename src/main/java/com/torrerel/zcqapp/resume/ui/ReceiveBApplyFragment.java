/*
 * Puts a filter bar above a child ApplyFragment and passes each filter choice down to that list.
 * initView connects the bar's callbacks to this fragment and adds the child into fragment_layout.
 * Each of the four selection callbacks stores its value in its own field and records which filter
 * changed in filterType. It then calls updateFilters, which sends all four values to the child and
 * collapses the bar. onResume and onPause report page start and end, plus load and exit events, to
 * analytics.
 */
package com.torrerel.zcqapp.resume.ui;

import com.tendcloud.tenddata.TCAgent;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.applyjob.ui.ApplyFragment;
import com.torrerel.zcqapp.applyjob.widget.ApplySelectedView;
import com.torrerel.zcqapp.applyjob.widget.ApplyTypeListener;
import com.torrerel.commonbase.util.ToastHelper;
import com.torrerel.zcqapp.base.ZcqApplication;
import com.torrerel.zcqapp.base.ui.BaseActivity;
import com.torrerel.zcqapp.base.ui.BaseFragment;
import com.torrerel.commonbase.util.EventTracker;

/**
 * 我收到的申请
 *
 */

public class ReceiveBApplyFragment extends BaseFragment implements ApplyTypeListener {
    /**
     * Each of the four filters starts at -1 until the bar reports a choice. All four are resent
     * together on every change, so earlier choices persist.
     */
    public int applyStatus = -1;
    public int payStatus = -1;
    public int refundsStatus = -1;
    public int balanceStatus = -1;
    /**
     * Index of the filter that changed last: 0 type, 1 status, 2 date, 3 sort, as set by the four
     * callbacks below.
     */
    private int filterType;
    private ApplySelectedView selectedView;
    private ApplyFragment applyFragment;

    public static BaseFragment newInstance() {
        return new ReceiveBApplyFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_receive_bapply;
    }

    @Override
    protected void initView() {
        super.initView();
        selectedView = (ApplySelectedView) findViewById(R.id.selected_view);
        selectedView.setActivity((BaseActivity) getActivity());
        selectedView.setSubmitLiChangeListener(this);
        applyFragment = ApplyFragment.newInstance(getContext());
        getChildFragmentManager().beginTransaction()
                .add(R.id.fragment_layout, applyFragment).commit();
    }

    @Override
    public void onResume() {
        super.onResume();
        TCAgent.onPageStart(ZcqApplication.instance(), "我收到的应聘申请");
        EventTracker.trackEvent("我收到的应聘申请", "加载", 102021);
    }

    @Override
    public void onPause() {
        super.onPause();
        TCAgent.onPageEnd(ZcqApplication.instance(), "我收到的应聘申请");
        EventTracker.trackEvent("我收到的应聘申请", "切出", 102022);
    }

    @Override
    public void onTypeSelected(int status) {
        this.applyStatus = status;
        filterType = 0;
        updateFilters();
    }

    @Override
    public void onStatusSelected(int status) {
        this.payStatus = status;
        filterType = 1;
        updateFilters();
    }

    @Override
    public void onDateSelected(int status) {
        // The date choice is kept in refundsStatus. It reaches the child as the fourth argument of
        // setFilters.
        this.refundsStatus = status;
        filterType = 2;
        updateFilters();
    }

    @Override
    public void onSortSelected(int status) {
        this.balanceStatus = status;
        filterType = 3;
        updateFilters();
    }

    /**
     * 更新筛选条件
     */
    private void updateFilters() {
        // Both fields are assigned only in initView. A callback arriving before that shows the
        // error toast instead of filtering.
        if (applyFragment != null) {
            applyFragment.setFilters(filterType, applyStatus, payStatus, refundsStatus, balanceStatus);
        } else {
            ToastHelper.getInstance().setText("对不起哦，出现问题喽！").show();
        }
        if (selectedView != null) {
            selectedView.hideContent();
        } else {
            ToastHelper.getInstance().setText("对不起哦，出现问题喽！").show();
        }
    }
}
