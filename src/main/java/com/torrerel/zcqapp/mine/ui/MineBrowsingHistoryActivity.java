/*
 * Shows browsing history as two tabs, a post list and an article/video list, in a pager tied to a
 * tab layout. A single title-bar button toggles edit mode. Entering edit mode locks paging and tab
 * taps and puts only the visible tab's fragment in edit mode; leaving it undoes both. Either
 * fragment can call back into the activity, which simulates a tap on that button so the same
 * toggle runs.
 */
package com.torrerel.zcqapp.mine.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.torrerel.commonbase.view.tablayout.ScaleTabLayout;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.article.ui.ArticleEditFragment;
import com.torrerel.zcqapp.base.ui.BaseActivity;
import com.torrerel.zcqapp.base.ui.BaseFragment;
import com.torrerel.zcqapp.base.ui.BaseWhiteTitleBar;
import com.torrerel.zcqapp.mine.adapter.TabPagerAdapter;
import com.torrerel.zcqapp.mine.fragment.MinePostFragment;
import com.torrerel.zcqapp.mine.widget.NoScrollViewPager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 浏览记录
 */

public class MineBrowsingHistoryActivity extends BaseActivity {

    private BaseWhiteTitleBar titleBar;
    private NoScrollViewPager viewPager;
    private ScaleTabLayout tabLayout;
    /**
     * Kept in the same order as the fragments list, post list first; the edit toggle likewise
     * treats tab position 0 as the post fragment.
     */
    private static final String[] tabTitles = new String[]{"职位", "文章/视频"};
    private List<BaseFragment> fragments = new ArrayList<>();

    private MinePostFragment postFragment;
    private ArticleEditFragment articleFragment;

    public static void onStartActivity(Context context) {
        Intent intent = new Intent(context, MineBrowsingHistoryActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        super.initView();
        // The layout is set here rather than in onCreate, and setupViews runs before initTitleBar.
        // The click listener reads viewPager, tabLayout and the fragments only when tapped, so
        // they just need to exist by the first tap.
        setContentView(R.layout.mine_activity_mine_browsehistory_layout);
        setupViews();
        initTitleBar();
    }

    private void initTitleBar() {
        String edit = getString(R.string.maseter_text_edit);
        String cancel = getString(R.string.master_text_cancel);
        titleBar = findViewById(R.id.titleBar);
        titleBar.setSubmitButtonText(edit);
        // The button's current text is the only edit-mode state: text equal to the edit string
        // means not editing. The first tap changes the text to cancel, disables paging and tab
        // taps, and puts the selected fragment in edit mode; the second tap reverses all of it.
        // Paging and tabs stay locked while editing, so the selected tab cannot change in between,
        // and edit mode is switched off on the same fragment that turned it on.
        titleBar.setSubmitOnClick(v -> {
                    if (TextUtils.equals(edit, titleBar.getSubmitButtonText().getText())) {
                        titleBar.setSubmitButtonText(cancel);
                        viewPager.setCanPageScroll(false);
                        setTabsClickable(false);
                        if(tabLayout.getSelectedTabPosition()==0) {
                            postFragment.setEditMode(true);
                        }else {
                            articleFragment.setEditMode(true);
                        }
                    } else {
                        titleBar.setSubmitButtonText(edit);
                        viewPager.setCanPageScroll(true);
                        setTabsClickable(true);
                        if(tabLayout.getSelectedTabPosition()==0) {
                            postFragment.setEditMode(false);
                        }else {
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

        // Both fragments get the same numeric argument; its meaning is decided inside the
        // fragments.
        postFragment = MinePostFragment.newInstance(1);
        fragments.add(postFragment);

        articleFragment = ArticleEditFragment.newInstance(1);
        fragments.add(articleFragment);

        viewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager(), fragments, tabTitles));

        tabLayout.setupWithViewPager(viewPager);

        // Data and position from the article fragment are ignored; any callback just presses the
        // submit button.
        articleFragment.setCallBack((data, position) -> onFragmentEvent(data, position));

        // Fragment callbacks go through performClick on the title-bar button, so the toggle logic
        // and button text stay in one listener.
        postFragment.setOnCallBackListener(this::performSubmitClick);
    }


    private void onFragmentEvent(Object data, int position) {
        titleBar.getSubmitButton().performClick();
    }

    private void performSubmitClick() {
        titleBar.getSubmitButton().performClick();
    }

    /**
     * Resizes each tab to the width of its label and puts the given margin on both sides. For
     * example, a 120 px label with margin 20 gives a 120 px tab with 20 px on the left and right.
     * Posting to the tab layout defers the work until after its pending layout pass, when label
     * widths are usually known.
     */
    public void setIndicatorWidth(final ScaleTabLayout tabLayout, final int margin) {
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                try {
                    //拿到tabLayout的slidingTabIndicator属性
                    Field mTabStripField = tabLayout.getClass().getDeclaredField("slidingTabIndicator");
                    mTabStripField.setAccessible(true);

                    LinearLayout mTabStrip = (LinearLayout) mTabStripField.get(tabLayout);

                    for (int i = 0; i < mTabStrip.getChildCount(); i++) {
                        View tabView = mTabStrip.getChildAt(i);

                        //拿到tabView的textView属性
                        Field mTextViewField = tabView.getClass().getDeclaredField("textView");
                        mTextViewField.setAccessible(true);

                        TextView mTextView = (TextView) mTextViewField.get(tabView);

                        tabView.setPadding(0, 0, 0, 0);

                        //字多宽线就多宽，所以测量mTextView的宽度
                        int width = mTextView.getWidth();
                        // A label not yet laid out reports width 0; measure(0, 0) passes
                        // UNSPECIFIED specs so the text takes its natural size.
                        if (width == 0) {
                            mTextView.measure(0, 0);
                            width = mTextView.getMeasuredWidth();
                        }

                        //设置tab宽度和左右间距
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabView.getLayoutParams();
                        params.width = width;
                        params.leftMargin = margin;
                        params.rightMargin = margin;
                        tabView.setLayoutParams(params);

                        tabView.invalidate();
                    }

                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 启用和禁用顶部Tabs按钮
     *
     * @param clickable true启用，false禁用
     */
    private void setTabsClickable(boolean clickable) {
        // Assumes the first child of the tab layout is the LinearLayout strip holding one view per
        // tab; null children are skipped.
        final LinearLayout mTabStrip = (LinearLayout) tabLayout.getChildAt(0);
        for (int i = 0; i < mTabStrip.getChildCount(); i++) {
            View tabView = mTabStrip.getChildAt(i);
            if (tabView != null) {
                tabView.setClickable(clickable);
            }
        }
    }
}
