/*
 * Hosts a search bar and four tabbed list pages for work-study posts. initView creates the four
 * list fragments and gives each the shared search view, passing the keyword only to the first. It
 * pages them through a SortPagerAdapter in a BaseViewPager and binds the TabLayout to the pager,
 * so the tab titles come from the adapter. Tapping the search bar opens PostSearchActivity for the
 * work-study post type. setKeyword must be called before initView, because the keyword is read
 * only when the default page is created.
 */
package com.torrerel.zcqapp.postmanage.ui;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.google.android.material.tabs.TabLayout;
import com.tendcloud.tenddata.TCAgent;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.ZcqApplication;
import com.torrerel.zcqapp.base.ui.BaseFragment;
import com.torrerel.zcqapp.base.widget.BaseViewPager;
import com.torrerel.zcqapp.postmanage.model.PostSalaryModel;
import com.torrerel.zcqapp.postmanage.widget.PostSearchView;
import com.torrerel.zcqapp.utils.ClickUtils;
import com.torrerel.zcqapp.utils.DensityUtils;
import com.torrerel.zcqapp.utils.TabIndicatorUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 半工半读职位管理
 */
public class PostWorkStudyFragment extends BaseFragment implements View.OnClickListener {

    private TabLayout tabLayout;
    private BaseViewPager viewPager;
    private DefaultPostFragment defaultFragment;
    private LatestPostFragment latestFragment;
    private HottestPostFragment hottestFragment;
    private HighSalaryPostFragment highSalaryFragment;

    private PostSearchView searchView;
    private String keyword;
    /**
     * The order of this list is the tab order: default, latest, hottest, then high salary.
     */
    private List<BaseFragment> fragments = new ArrayList<>();

    public static PostWorkStudyFragment newInstance(Context context) {
        PostWorkStudyFragment fragment = new PostWorkStudyFragment();
        fragment.setContext(context);
        return fragment;
    }

    @Override
    protected void initView() {
        super.initView();
        searchView = (PostSearchView) findViewById(R.id.study_work_search_view);
        searchView.setOnClickListener(this);
        tabLayout = (TabLayout) this.findViewById(R.id.tabLayout);
        viewPager = (BaseViewPager) this.findViewById(R.id.postViewPager);
        // Only the default page receives the keyword, and only its value at this moment. A later
        // setKeyword call does not reach it.
        defaultFragment = DefaultPostFragment.newInstance(getBaseActivity(), searchView, keyword);
        latestFragment = LatestPostFragment.newInstance(getBaseActivity(), searchView);
        hottestFragment = HottestPostFragment.newInstance(getBaseActivity(), searchView);
        highSalaryFragment = HighSalaryPostFragment.newInstance(getBaseActivity(), searchView);
        fragments.add(defaultFragment);
        fragments.add(latestFragment);
        fragments.add(hottestFragment);
        fragments.add(highSalaryFragment);
        viewPager.setAdapter(new SortPagerAdapter(getChildFragmentManager(), fragments));
        viewPager.setCurrentItem(0);
        // A limit of 4 keeps pages up to four positions away alive. That covers all four pages
        // from any tab, so switching tabs tears none of them down.
        viewPager.setOffscreenPageLimit(4);
        // Posted to run after the current setup pass, so the indicator margins are applied once
        // the tabs exist.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                TabIndicatorUtils.setIndicatorMargin(tabLayout,DensityUtils.dp2px(2.0F),DensityUtils.dp2px(2.0F));
            }
        });
        // 设置fragment tab title
        tabLayout.setupWithViewPager(viewPager);
    }

    public void setKeyword(String keyword) {
        // A null or empty keyword is ignored, which keeps any earlier keyword.
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        this.keyword = keyword;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_work_study_view;
    }


    @Override
    protected void onRealResume() {
        super.onRealResume();
        TCAgent.onPageStart( ZcqApplication.instance(), "半工半读页");
    }

    @Override
    protected void onRealPause() {
        super.onRealPause();
        TCAgent.onPageEnd( ZcqApplication.instance(), "半工半读页");
    }

    @Override
    public void onClick(View v) {
        // Taps that ClickUtils reports as too quick a repeat are dropped, so a double tap does not
        // open two search screens.
        if (ClickUtils.isFastDoubleClick()){
            return;
        }
        if (v == searchView) {
            Intent intent = new Intent(getBaseActivity(), PostSearchActivity.class);
            // The extra tells the search screen which post type to search.
            intent.putExtra("SEARCH_POST", PostSalaryModel.STYDY_NUM);
            getBaseActivity().startActivity(intent);
        }
    }


}
