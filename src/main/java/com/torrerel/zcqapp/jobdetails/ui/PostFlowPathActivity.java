/*
 * Shows a job's recruitment process as four tabbed fragments (interview, training, exam, overseas)
 * in a BaseViewPager. Each fragment is built from the same JobDetailModel read from the intent
 * under "more". initView links a TabLayout to the pager and sends an EventTracker event whenever a
 * tab is selected, carrying the tab's name and the "type" extra as jobId. Page entry and exit are
 * reported to TCAgent and EventTracker in onResume and onPause.
 */
package com.torrerel.zcqapp.jobdetails.ui;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.google.android.material.tabs.TabLayout;
import com.tendcloud.tenddata.TCAgent;
import com.torrerel.commonbase.util.EventTracker;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.ZcqApplication;
import com.torrerel.zcqapp.base.ui.BaseActivity;
import com.torrerel.zcqapp.base.ui.BaseFragment;
import com.torrerel.zcqapp.base.ui.BaseTitleBar;
import com.torrerel.zcqapp.base.widget.BaseViewPager;
import com.torrerel.zcqapp.gsonmodel.JobDetailModel;
import com.torrerel.zcqapp.utils.DensityUtils;
import com.torrerel.zcqapp.utils.TabIndicatorUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 招聘流程页面
 */
public class PostFlowPathActivity extends BaseActivity {

    private TabLayout tabLayout;
    private BaseViewPager viewPager;
    private JobDetailModel jobDetail;
    private String type;
    /**
     * Filled once in initView; page position i holds the fragment whose tracking name is
     * tabNames[i].
     */
    private List<BaseFragment> fragments = new ArrayList<>();
    /**
     * Order must match the order fragments are added in initView, since the tab listener indexes
     * this array by tab position.
     */
    private String[] tabNames = {
            "面试信息",
            "培训信息",
            "考试信息",
            "出国信息",
    };

    @Override
    protected void getBundle() {
        super.getBundle();
        Bundle bundle  = getIntent ().getExtras ();
        if (bundle != null) {
            jobDetail = bundle.getParcelable ("more");
            type = bundle.getString("type");
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_flow_path_layout);

        BaseTitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setTitle(getResources().getString(R.string.post_info_apply_flow_title));
        titleBar.bindActivity(this);

        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.flowViewPager);
        // Fragments are added in the same order as tabNames, and all receive the same jobDetail,
        // which may be null if the intent had no extras.
        fragments.add(InterviewInfoFragment.newInstance(jobDetail));
        fragments.add(TrainInfoFragment.newInstance(jobDetail));
        fragments.add(ExamInfoFragment.newInstance(jobDetail));
        fragments.add(OverseasInfoFragment.newInstance(jobDetail));
        viewPager.setAdapter(new JobDetailPagerAdapter (getSupportFragmentManager(), fragments));
        viewPager.setCurrentItem(0);
        // With four pages, a limit of 4 keeps every page alive, so switching tabs does not
        // recreate the fragments.
        viewPager.setOffscreenPageLimit(4);
        // Posting defers the margin change until the TabLayout has been laid out, so its tab views
        // exist when TabIndicatorUtils adjusts them; both margins are 2dp converted to pixels.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                TabIndicatorUtils.setIndicatorMargin(tabLayout, DensityUtils.dp2px(2.0F), DensityUtils.dp2px(2.0F));
            }
        });
        // Builds the tabs from the pager's adapter and keeps tab selection and the current page in
        // step, in both directions.
        tabLayout.setupWithViewPager(viewPager);
        // Registered after setupWithViewPager so that selecting a tab, either by tapping it or by
        // swiping the pager, reaches the tracking code.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Positions 0 to 3 map to the four tab names, and each selection sends one
                // tracking event.
                switch (tab.getPosition()) {
                    case 0:
                        trackTabSwitch(tabNames[0]);
                        break;
                    case 1:
                        trackTabSwitch(tabNames[1]);
                        break;
                    case 2:
                        trackTabSwitch(tabNames[2]);
                        break;
                    case 3:
                        trackTabSwitch(tabNames[3]);
                        break;
                    case 4:
                        trackTabSwitch(tabNames[4]);
                        break;
                    case 5:
                        trackTabSwitch(tabNames[5]);
                        break;
                    case 6:
                        trackTabSwitch(tabNames[6]);
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * tab切换埋点
     */
    private void trackTabSwitch(String name) {
        // Sends the tab name together with the "type" extra as jobId, under the job-detail page
        // label rather than this page's own label.
        EventTracker.onEvent("职位详情页", "更多招聘流程信息切换Tab", 100051,
                EventTracker.buildParams("tabName", name, "jobId", type));
    }

    @Override
    protected void onResume() {
        super.onResume();
        /*
        界面启动埋点
         */
        TCAgent.onPageStart(ZcqApplication.instance (), "招聘流程页");
        // Entry event, paired with the exit event in onPause.
        EventTracker.onEvent("招聘流程页", "更多招聘流程信息切入", 100049, EventTracker.buildParams("jobId", type));
    }

    @Override
    protected void onPause() {
        super.onPause();
        /*
        界面离开埋点
         */
        TCAgent.onPageEnd(ZcqApplication.instance (), "招聘流程页");
        // Exit event matching the one sent in onResume.
        EventTracker.onEvent("招聘流程页", "更多招聘流程信息切出", 100050, EventTracker.buildParams("jobId", type));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected boolean slideFinish() {
        // Returns false to BaseActivity for this screen.
        return false;
    }
}
