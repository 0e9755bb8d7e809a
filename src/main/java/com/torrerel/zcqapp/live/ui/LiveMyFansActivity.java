/*
 * Shows the user's follow and fan lists as two tabs in one pager, opened on the tab chosen by the
 * caller. The start index travels in the "index" extra and is applied after the tab strip is
 * bound.
 */
package com.torrerel.zcqapp.live.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.androidkun.xtablayout.XTabLayout;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.adapter.TabFragmentAdapter;
import com.torrerel.zcqapp.base.ui.BaseActivity;
import com.torrerel.zcqapp.base.ui.BaseWhiteTitleBar;

import java.util.ArrayList;

/**
 * 我的关注 粉丝
 */
public class LiveMyFansActivity extends BaseActivity {
    /**
     * Tab indexes; they must match the order in which initViews adds the fragments.
     */
    public static final int FOLLOW = 0;
    public static final int FANS = 1;
    BaseWhiteTitleBar titleBar;
    XTabLayout tabLayout;
    ViewPager viewPager;
    TabFragmentAdapter pagerAdapter;

    String[] tabTitles = {"关注", "粉丝"};
    ArrayList<Fragment> fragments = new ArrayList<>();
    int currentIndex = FOLLOW;

    public static void startActivity(Context context, int index) {
        Intent intent = new Intent(context, LiveMyFansActivity.class);
        intent.putExtra("index", index);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_activity_myfans);
        // A missing extra falls back to FOLLOW.
        currentIndex = getIntent().getIntExtra("index", FOLLOW);
        initViews();
    }

    private void initViews() {
        initTitleBar();
        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewPager);

        // Clearing first keeps the list at exactly two fragments if initViews runs again.
        fragments.clear();
        fragments.add(new MyFollowFragment());
        fragments.add(new MyFansFragment());
        pagerAdapter = new TabFragmentAdapter(getSupportFragmentManager(), tabTitles, fragments);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        // Runs after setupWithViewPager so the tab strip and pager agree. ViewPager clamps
        // out-of-range values, so an index above 1 opens the fans tab and a negative one opens
        // follow.
        viewPager.setCurrentItem(currentIndex);

    }

    private void initTitleBar() {
        titleBar = findViewById(R.id.baseTitleBar);
        titleBar.bindActivity(this);
        titleBar.setBackOnClick(this::onBackClick);
    }

    private void onBackClick(View view) {
        finish();
    }
}
