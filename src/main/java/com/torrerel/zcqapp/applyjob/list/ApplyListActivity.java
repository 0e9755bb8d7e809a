/*
 * Hosts the job application screen as a two-page ViewPager with a tab strip, and ApplyPagerAdapter
 * supplies the pages. The first page shown comes from the "TYPE" intent extra, which getBundle
 * stores in index and initViews passes to setCurrentItem. The screen is registered on the default
 * EventBus while it lives. Opening it resets the "APPLY_PUSH_RED" preference to 0, and so does
 * each PushRedDotModel event. onResume and onPause bracket TCAgent page timing under one label,
 * and onCreate also sends one "appPageView" tracking event.
 */
package com.torrerel.zcqapp.applyjob.list;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.tendcloud.tenddata.TCAgent;
import com.torrerel.commonbase.util.EventTracker;
import com.torrerel.commonbase.view.tablayout.ScaleTabLayout;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.AppPreferences;
import com.torrerel.zcqapp.base.ZcqApplication;
import com.torrerel.zcqapp.base.ui.BaseActivity;
import com.torrerel.zcqapp.base.widget.BaseViewPager;
import com.torrerel.zcqapp.push.model.PushRedDotModel;
import com.torrerel.zcqapp.utils.ClickUtils;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 应聘申请列表
 */
public class ApplyListActivity extends BaseActivity implements View.OnClickListener {

    private ScaleTabLayout tabLayout;
    private BaseViewPager viewPager;
    /**
     * Page to open first. It stays 0 unless getBundle finds a "TYPE" extra, and it must be set
     * before initViews runs for setCurrentItem to use it.
     */
    public int index;

    @Override
    protected void getBundle() {
        super.getBundle();
        Bundle extras = getIntent().getExtras();
        if(extras != null){
            this.index = extras.getInt("TYPE", 0);
        }
    }

    /**
     * Puts no "TYPE" extra, so index keeps its default of 0 and the first page opens.
     */
    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, ApplyListActivity.class));
    }
    /**
     * Example: startForIndex(ctx, 1) puts TYPE=1, so the screen opens on the second page, the
     * service orders.
     */
    public static void startForIndex(Context context, int index) {
        Intent intent = new Intent(context, ApplyListActivity.class);
        intent.putExtra("TYPE", index);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, because findViewById on an activity without
        // content returns null.
        setContentView(R.layout.activity_c_receive_apply_layout);
        // Registered before the first red-dot reset and kept until onDestroy, so push events that
        // arrive while the screen is open are handled.
        EventBus.getDefault().register(this);
        clearPushRedDot();
        initViews();
        trackPageView();
    }

    private void trackPageView() {
        Map<String, Object> tagsMap = new HashMap<>();
        tagsMap.put("zcqPageName", "应聘列表页");
        EventTracker.track("appPageView", tagsMap);
    }

    private void initViews(){
        // The layout holds both a fragment container and a pager container, and this screen shows
        // only the pager.
        findViewById(R.id.fragment_container).setVisibility(View.GONE);
        findViewById(R.id.viewpager_container).setVisibility(View.VISIBLE);

        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.flowViewPager);
        ApplyPagerAdapter pagerAdapter = new ApplyPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(index);
        // With two pages, a limit of 2 keeps both fragments alive while the user swipes between
        // them.
        viewPager.setOffscreenPageLimit(2);
        // The tabs take their titles from the adapter's getPageTitle.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.addOnTabSelectedListener(new ScaleTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(ScaleTabLayout.Tab tab) {

            }

            @Override
            public void onTabUnselected(ScaleTabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(ScaleTabLayout.Tab tab) {

            }
        });
    }

    private void clearPushRedDot() {
        // Writes only when the stored count is nonzero, which avoids a preference write when
        // nothing is pending.
        int applyList = AppPreferences.getInstance().getInt("APPLY_PUSH_RED", 0);
        if (applyList != 0)
            AppPreferences.getInstance().putInt("APPLY_PUSH_RED", 0);
    }

    /**
     * Each red-dot push that arrives while this screen exists is cleared at once, so the stored
     * count stays 0 while the list is open.
     */
    @Subscribe
    public void onRedVisible(PushRedDotModel model) {
        clearPushRedDot();
    }


    @Override
    protected void initView() {
        super.initView();
    }

    @Override
    public void onClick(View v) {

        if (ClickUtils.isFastClick()) {
            return;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The label must match the one in onPause so that start and end pair up.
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
        // Matches the register call in onCreate, so the destroyed activity no longer receives
        // events.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected boolean slideFinish() {
        return false;
    }
}
