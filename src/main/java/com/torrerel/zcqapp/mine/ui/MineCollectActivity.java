/*
 * Shows the user's collection as two tabs, saved posts and saved articles/videos, in a pager bound
 * to a tab layout. The title-bar button text records whether edit mode is on. Tapping the button
 * flips the text, locks or unlocks paging and tab taps, and toggles edit mode on the selected
 * tab's fragment only. Each fragment reports back through a callback that simulates a tap on that
 * button, so the same path runs.
 */
package com.torrerel.zcqapp.mine.ui;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.torrerel.commonbase.view.tablayout.ScaleTabLayout;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.article.ui.ArticleEditFragment;
import com.torrerel.zcqapp.base.ui.BaseActivity;
import com.torrerel.zcqapp.base.ui.BaseFragment;
import com.torrerel.zcqapp.base.ui.BaseWhiteTitleBar;
import com.torrerel.zcqapp.mine.adapter.TabPagerAdapter;
import com.torrerel.zcqapp.mine.fragment.MinePostFragment;
import com.torrerel.zcqapp.mine.widget.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏
 */
public class MineCollectActivity extends BaseActivity {

    private BaseWhiteTitleBar titleBar;
    private NoScrollViewPager viewPager;
    private ScaleTabLayout tabLayout;
    /**
     * Public value passed to both fragments' newInstance; its meaning is decided inside those
     * fragments.
     */
    public static final int COLLECTION = 3;
    private static final String[] tabTitles = new String[]{"职位", "文章/视频"};
    private List<BaseFragment> fragments = new ArrayList<>();

    private MinePostFragment postFragment;
    private ArticleEditFragment articleFragment;

    public static void onStartActivity(Context context) {
        Intent intent = new Intent(context, MineCollectActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.mine_activity_mine_collect_layout);
        // The title bar is wired before the pager exists. This works because the listener reads
        // viewPager, tabLayout and the fragments only when the button is tapped.
        initTitleBar();
        setupViews();
    }

    private void initTitleBar() {
        String edit = getString(R.string.maseter_text_edit);
        String cancel = getString(R.string.master_text_cancel);
        titleBar = findViewById(R.id.titleBar);
        titleBar.setSubmitButtonText(edit);
        titleBar.setSubmitOnClick(v -> {
                    // Example: the text equals edit, so it becomes cancel and the selected
                    // fragment enters edit mode. The next tap sees cancel, falls to the else
                    // branch and restores everything. Tabs and paging are locked in between, so
                    // the selected position cannot change before the second tap.
                    if (TextUtils.equals(edit, titleBar.getSubmitButtonText().getText())) {
                        titleBar.setSubmitButtonText(cancel);
                        viewPager.setCanPageScroll(false);
                        setTabsClickable(false);
                        if (tabLayout.getSelectedTabPosition() == 0) {
                            postFragment.setEditMode(true);
                        } else {
                            articleFragment.setEditMode(true);
                        }
                    } else {
                        titleBar.setSubmitButtonText(edit);
                        viewPager.setCanPageScroll(true);
                        setTabsClickable(true);
                        if (tabLayout.getSelectedTabPosition() == 0) {
                            postFragment.setEditMode(false);
                        } else {
                            articleFragment.setEditMode(false);
                        }
                    }
                }
        );
    }

    private void setupViews() {
        tabLayout = findViewById(R.id.tablayout);
        viewPager = findViewById(R.id.flowViewPager);
        viewPager.setCanPageScroll(true);

        postFragment = MinePostFragment.newInstance(COLLECTION);
        fragments.add(postFragment);

        articleFragment = ArticleEditFragment.newInstance(COLLECTION);
        fragments.add(articleFragment);

        viewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager(), fragments, tabTitles));
        viewPager.setCurrentItem(0);
        // With two fragments the limit is 1, so the page not shown stays alive instead of being
        // recreated when the user switches tabs.
        viewPager.setOffscreenPageLimit(fragments.size() - 1);

        tabLayout.setupWithViewPager(viewPager);

        // The callback's data and position are not used; any event just presses the submit button.
        articleFragment.setCallBack(this::onFragmentEvent);

        postFragment.setOnCallBackListener(this::performSubmitClick);
    }

    private void onFragmentEvent(Object data, int position) {
        titleBar.getSubmitButton().performClick();
    }

    private void performSubmitClick() {
        titleBar.getSubmitButton().performClick();
    }


    /**
     * 启用和禁用顶部Tabs按钮
     *
     * @param clickable true启用，false禁用
     */
    private void setTabsClickable(boolean clickable) {
        // Relies on the tab layout's first child being the LinearLayout that holds the tab views;
        // null children are skipped.
        final LinearLayout mTabStrip = (LinearLayout) tabLayout.getChildAt(0);
        for (int i = 0; i < mTabStrip.getChildCount(); i++) {
            View tabView = mTabStrip.getChildAt(i);
            if (tabView != null) {
                tabView.setClickable(clickable);
            }
        }
    }
}
