/*
 * Hosts the two transaction-detail lists, escrow and balance, as tabs in a ViewPager. The "index"
 * extra picks the starting tab and defaults to 0. Each tab is a WalletDealListFragment whose type
 * equals its position, so the tab titles, the fragments and the index values callers pass all line
 * up.
 */
package com.torrerel.zcqapp.wallet;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.torrerel.commonbase.view.tablayout.ScaleTabLayout;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.adapter.TabFragmentAdapter;
import com.torrerel.zcqapp.base.ui.BaseActivity;
import com.torrerel.zcqapp.base.ui.BaseWhiteTitleBar;

import java.util.ArrayList;

/**
 * 交易明细
 */
public class WalletDealListActivity extends BaseActivity {

    BaseWhiteTitleBar titleBar;
    ScaleTabLayout tabLayout;
    ViewPager viewPager;
    TabFragmentAdapter pagerAdapter;
    /**
     * This order must match the fragment list built in initTabs: position 0 is escrow, position 1
     * is balance.
     */
    String[] tabTitles = new String[]{"托管中明细", "余额明细"};
    ArrayList<Fragment> fragments = new ArrayList<>();
    int tabIndex;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wallet_activity_deallist);
        if (getIntent().hasExtra("index")) {
            // tabIndex stays at its default of 0 when no extra is given.
            tabIndex = getIntent().getIntExtra("index", 0);
        }

        initTabs();
        initData();
    }

    private void initData() {
    }

    private void initTabs(){
        initTitleBar();
        tabLayout = findViewById(R.id.scaleTabLayout);
        viewPager = findViewById(R.id.viewPager);

        WalletDealListFragment tab0 = WalletDealListFragment.newInstance(0);
        fragments.add(tab0);

        WalletDealListFragment tab1 = WalletDealListFragment.newInstance(1);
        fragments.add(tab1);

        pagerAdapter = new TabFragmentAdapter(getSupportFragmentManager(), tabTitles, fragments);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);

        // The requested tab is selected last, once the pages and tabs exist. ViewPager clamps an
        // out-of-range index to the nearest page.
        viewPager.setCurrentItem(tabIndex);
    }

    private void initTitleBar() {
        titleBar = findViewById(R.id.baseTitleBar);
        titleBar.setTitle(getResources().getString(R.string.wallet_mingxi));
        titleBar.bindActivity(this);
        titleBar.setBackOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

}
