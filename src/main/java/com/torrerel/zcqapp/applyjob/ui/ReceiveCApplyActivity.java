/*
 * Shows the user's own job applications in three tabs: all, already applied ("已应聘") and awaiting
 * payment ("待支付"). onCreate sets up the title bar and then calls initTabs. initTabs puts the three
 * list fragments into a ViewPager through TabFragmentAdapter and links it to the TabLayout. The
 * tab titles and the fragment list must stay in the same order, since the adapter receives them
 * side by side.
 */
package com.torrerel.zcqapp.applyjob.ui;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import com.google.android.material.tabs.TabLayout;
import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tendcloud.tenddata.TCAgent;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.ZcqApplication;
import com.torrerel.zcqapp.base.adapter.TabFragmentAdapter;
import com.torrerel.zcqapp.base.ui.BaseActivity;
import com.torrerel.zcqapp.base.ui.BaseTitleBar;
import com.torrerel.zcqapp.base.widget.BaseViewPager;
import com.torrerel.zcqapp.utils.ClickUtils;
import com.torrerel.zcqapp.utils.DensityUtils;
import com.torrerel.zcqapp.utils.TabIndicatorUtils;

import java.util.ArrayList;

public class ReceiveCApplyActivity extends BaseActivity implements View.OnClickListener {
    private TabLayout tabLayout;
    private BaseViewPager viewPager;
    private ArrayList<Fragment> fragments = new ArrayList<>();
    /**
     * Read from the "TYPE" extra, with a default of 0.
     */
    public int tabType;

    @Override
    protected void getBundle() {
        super.getBundle();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            tabType = bundle.getInt("TYPE", 0);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout and tabs are built in onCreate, not in initView, which adds nothing beyond
        // the base call.
        setContentView(R.layout.activity_c_receive_apply_layout);
        BaseTitleBar baseTitleBar = (BaseTitleBar) findViewById(R.id.title_bar);
        baseTitleBar.bindActivity(this);
        baseTitleBar.setTitle("我的应聘申请");
        baseTitleBar.setVisibility(View.VISIBLE);
        baseTitleBar.setTitleTextColor(getResources().getColor(R.color.master_text_color_1));
        baseTitleBar.setTitleBarBackgroundColor("#ffffff");
        baseTitleBar.setBackImageView(R.drawable.icon_new_back_image);
        baseTitleBar.bindActivity(this);
        baseTitleBar.settranslateHeaderColor(getResources().getColor(R.color.master_title_bar_color));
        initTabs();
    }

    private void initTabs() {
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        viewPager = (BaseViewPager) findViewById(R.id.flowViewPager);
        fragments.add(new ReceiveAllCApplyFragment());
        fragments.add(new ReceiveCAlreadyApplyFragment());  //已经应聘
        fragments.add(new ReceiveCPayFragment()); //待支付
        // Title i labels fragment i, so "全部" (all) pairs with ReceiveAllCApplyFragment.
        viewPager.setAdapter(new TabFragmentAdapter(getSupportFragmentManager(), new String[]{"全部", "已应聘", "待支付"}, fragments));
        viewPager.setCurrentItem(0);
        // With three pages, a limit of 3 keeps every tab's fragment alive, so switching tabs does
        // not rebuild a list or lose its state.
        viewPager.setOffscreenPageLimit(3);
        tabLayout.setupWithViewPager(viewPager);
        // The indicator margins are set in a posted task, so they are applied once the tab views
        // created by setupWithViewPager have been laid out. The margin is 5dp on each side.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                TabIndicatorUtils.setIndicatorMargin(tabLayout, DensityUtils.dp2px(5.0F),
                        DensityUtils.dp2px(5.0F));
            }
        });
    }

    @Override
    protected void initView() {
        super.initView();

    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        // The views only report taps to the tracker; a fast repeat tap is tracked and returns
        // early.
        if (ClickUtils.isFastClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The same page name is used in onPause, so each start is matched by an end.
        TCAgent.onPageStart(ZcqApplication.instance(), "C我的应聘申请列表");
    }

    @Override
    protected void onPause() {
        super.onPause();
        TCAgent.onPageEnd(ZcqApplication.instance(), "C我的应聘申请列表");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected boolean slideFinish() {
        // Returning false turns off the base class's slide-to-finish for this screen.
        return false;
    }
}
