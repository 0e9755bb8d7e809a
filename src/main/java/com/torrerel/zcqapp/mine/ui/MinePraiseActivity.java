/*
 * Lists what the user has praised in two tabs, articles/videos first and comments second. Both
 * fragments are created with the PRAISE constant and shown in a pager tied to a tab layout. Edit
 * mode is tracked only by the title-bar button's text; a tap flips it, locks or unlocks paging and
 * tab taps, and toggles edit mode on the selected tab's fragment. Both fragments call back into
 * the activity, which simulates a tap on that button so the same toggle runs.
 */
package com.torrerel.zcqapp.mine.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.torrerel.commonbase.view.tablayout.ScaleTabLayout;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.article.ui.ArticleEditFragment;
import com.torrerel.zcqapp.base.ui.BaseActivity;
import com.torrerel.zcqapp.base.ui.BaseFragment;
import com.torrerel.zcqapp.base.ui.BaseWhiteTitleBar;
import com.torrerel.zcqapp.mine.adapter.TabPagerAdapter;
import com.torrerel.zcqapp.mine.fragment.MineCommentFragment;
import com.torrerel.zcqapp.mine.widget.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的点赞
 */

public class MinePraiseActivity extends BaseActivity {

    /**
     * The order differs from the other tabbed screens: index 0 is the article fragment, so the
     * toggle below maps position 0 to articleFragment.
     */
    private static final String[] tabTitles = new String[]{"文章/视频", "评论"};
    private List<BaseFragment> fragments = new ArrayList<>();
    public static final int PRAISE = 2;
    private NoScrollViewPager viewPager;
    private ScaleTabLayout tabLayout;
    private ArticleEditFragment articleFragment;
    private MineCommentFragment commentFragment;
    private BaseWhiteTitleBar titleBar;

    public static void onStartActivity(Context context) {
        Intent intent = new Intent(context, MinePraiseActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        super.initView();

        // The browsing-history layout is reused here, and the title text is set in code in
        // initTitleBar.
        setContentView(R.layout.mine_activity_mine_browsehistory_layout);

        initTitleBar();

        setupViews();
    }

    private void initTitleBar() {
        String edit = getString(R.string.maseter_text_edit);
        String cancel = getString(R.string.master_text_cancel);
        titleBar = findViewById(R.id.titleBar);
        titleBar.setTitle("我的点赞");
        titleBar.setSubmitButtonText(edit);

        titleBar.setSubmitOnClick(v -> {
                    // While editing, tabs and paging are locked. The tab selected when edit mode
                    // turns on is therefore still selected when it turns off, and the same
                    // fragment gets both calls.
                    if (TextUtils.equals(edit, titleBar.getSubmitButtonText().getText())) {
                        titleBar.setSubmitButtonText(cancel);
                        viewPager.setCanPageScroll(false);
                        setTabsClickable(false);
                        if (tabLayout.getSelectedTabPosition() == 0) {
                            articleFragment.setEditMode(true);
                        } else {
                            commentFragment.setEditMode(true);
                        }
                    } else {
                        titleBar.setSubmitButtonText(edit);
                        viewPager.setCanPageScroll(true);
                        setTabsClickable(true);
                        if (tabLayout.getSelectedTabPosition() == 0) {
                            articleFragment.setEditMode(false);
                        } else {
                            commentFragment.setEditMode(false);
                        }
                    }
                }
        );
    }

    private void setupViews() {
        tabLayout = findViewById(R.id.tablayout);
        viewPager = findViewById(R.id.flowViewPager);
        viewPager.setCanPageScroll(true);

        articleFragment = ArticleEditFragment.newInstance(PRAISE);

        fragments.add(articleFragment);

        commentFragment = MineCommentFragment.newInstance(PRAISE);

        fragments.add(commentFragment);

        viewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager(), fragments, tabTitles));
        viewPager.setCurrentItem(0);
        // Two fragments give a limit of 1, which keeps the hidden page alive rather than
        // recreating it on each switch.
        viewPager.setOffscreenPageLimit(fragments.size() - 1);

        tabLayout.setupWithViewPager(viewPager);

        // Data and position are ignored; every article callback just presses the submit button.
        articleFragment.setCallBack((data, position) -> onFragmentEvent(data, position));

        commentFragment.setOnCallBackListener(this::performSubmitClick);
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
        // Assumes the tab layout's first child is the LinearLayout strip of tab views; null
        // children are skipped. Disabling clicks keeps the selected tab fixed while edit mode is
        // on.
        final LinearLayout mTabStrip = (LinearLayout) tabLayout.getChildAt(0);
        for (int i = 0; i < mTabStrip.getChildCount(); i++) {
            View tabView = mTabStrip.getChildAt(i);
            if (tabView != null) {
                tabView.setClickable(clickable);
            }
        }
    }
}
