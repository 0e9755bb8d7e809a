/*
 * Shows one anchor's page: a scroll view with a banner, a profile block and a two-page pager of
 * fragments, all keyed by the anchor id from the launching intent. Two tab rows drive the same
 * pager. The second is a pinned copy that appears once scrolling would carry the first row under
 * the title bar. The same scroll position blends the title bar, status strip and icon colors from
 * transparent to white. onCreate stores anchorId before initViews, because the profile layout and
 * both fragments are built from it there, and each page selection resets the pager height and
 * sends a tracking event.
 */
package com.torrerel.zcqapp.live.ui;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.gyf.barlibrary.ImmersionBar;
import com.torrerel.commonbase.live.view.ScaleScrollView;
import com.torrerel.commonbase.util.EventTracker;
import com.torrerel.commonbase.view.ViewPagerForScrollView;
import com.torrerel.commonbase.view.tablayout.ScaleTabLayout;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.adapter.TabFragmentAdapter;
import com.torrerel.zcqapp.base.retrofit.OtherUrls;
import com.torrerel.zcqapp.base.ui.BaseActivity;
import com.torrerel.zcqapp.live.anchor.AnchorManageFragment;
import com.torrerel.zcqapp.live.anchor.AnchorVideoFragment;
import com.torrerel.zcqapp.live.layout.LiveAnchorProfileLayout;
import com.torrerel.zcqapp.webview.WebViewActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class LiveAnchorActivity extends BaseActivity implements NestedScrollView.OnScrollChangeListener {
    /**
     * Order must match the fragments added in initTabs: index 0 is AnchorVideoFragment and index 1
     * is AnchorManageFragment, which analytics also relies on.
     */
    private String[] titles = {"小视频", "直播"};
    private RelativeLayout titleLayout;
    private ImageView finishButton;
    private TextView menuText;
    private ScaleScrollView scaleScrollView;
    private ImageView bannerImage;
    private LiveAnchorProfileLayout profileLayout;
    private ViewPagerForScrollView viewPager;
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private ScaleTabLayout tabLayout1;
    private ScaleTabLayout tabLayout2;
    private View statusView;
    private View tab2IndicatorView;
    private ArgbEvaluator argbEvaluator;

    private String anchorId;

    /**
     * The "anchorId" key must match the one read in onCreate.
     */
    public static void startActivity(Context context, String anchorId) {
        Intent intent = new Intent(context, LiveAnchorActivity.class);
        intent.putExtra("anchorId", anchorId);
        context.startActivity(intent);
    }

    @Override
    @RequiresApi
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        immersionBar(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_activity_anchor_layout);
        // If the activity was started without the extra this is null, and it is passed on as is to
        // the profile layout and both fragments.
        anchorId = getIntent().getStringExtra("anchorId");

        initViews();
    }

    @RequiresApi
    private void initViews() {

        ImmersionBar.with(this)
                .transparentStatusBar()
                .statusBarDarkFont(true, 0.2f)
                .init();

        initTitleBar();
        scaleScrollView = findViewById(R.id.scrollView);
        bannerImage = findViewById(R.id.banner);
        profileLayout = findViewById(R.id.profileLayout);
        viewPager = findViewById(R.id.viewpager);
        statusView = findViewById(R.id.statusView);
        tabLayout1 = findViewById(R.id.tab1);
        tab2IndicatorView = findViewById(R.id.line_tab2_view);
        tabLayout2 = findViewById(R.id.tab2);

        profileLayout.setAnchorId(anchorId);

        // Runs last because it configures the views found above and uses anchorId.
        initTabs();
    }

    private void initTitleBar() {
        titleLayout = findViewById(R.id.title_layout);
        finishButton = findViewById(R.id.finish);
        menuText = findViewById(R.id.menu);
        menuText.setOnClickListener(this::onMenuClicked);
        finishButton.setOnClickListener(this::onFinishClicked);
    }

    private void onMenuClicked(View view) {
        WebViewActivity.startActivity(this, OtherUrls.GONGLUE);
    }

    private void onFinishClicked(View view) {
        finish();
    }

    @RequiresApi
    private void initTabs() {
        // for set statusView height
        LinearLayout.LayoutParams statusLP = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight());
        // Sizing this view to the system status bar height keeps the title bar below the bar,
        // which is drawn over the transparent status bar; the height is 0 if the platform value is
        // not found.
        statusView.setLayoutParams(statusLP);
        // for set statusView alpha
        statusView.setBackgroundColor(Color.TRANSPARENT);
        statusView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);


        scaleScrollView.setTargetView(bannerImage);
        // Scroll events come back to onScrollChange below, which drives the pinned tabs and the
        // color blend.
        scaleScrollView.setOnScrollChangeListener(this);

        tabLayout1 = findViewById(R.id.tab1);
        tabLayout2 = findViewById(R.id.tab2);


        tabLayout1.setSelectedTabIndicatorColor(ContextCompat.getColor(this, R.color.customer_icon_select_color));
        tabLayout1.setTabTextSize(16f);
        tabLayout1.setSelectedTabIndicatorGravity(0);
        tabLayout1.setSelectedTabIndicator(R.drawable.tab_indicator);

        tabLayout2.setSelectedTabIndicatorColor(ContextCompat.getColor(this, R.color.customer_icon_select_color));
        tabLayout2.setTabTextSize(16f);
        tabLayout2.setSelectedTabIndicatorGravity(0);
        tabLayout2.setSelectedTabIndicator(R.drawable.tab_indicator);


        // Added in the same order as titles, so tab 0 shows the video fragment and tab 1 the
        // manage fragment.
        fragments.add(AnchorVideoFragment.newInstance(anchorId));
        fragments.add(AnchorManageFragment.newInstance(anchorId));

        viewPager.setAdapter(new TabFragmentAdapter(getSupportFragmentManager(), titles, fragments));
        tabLayout1.setupWithViewPager(viewPager);
        // Both rows are attached to the one pager, so the pinned row and the inline row select the
        // same page.
        tabLayout2.setupWithViewPager(viewPager);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageSelected(int position) {
                viewPager.resetHeight(position);
                // Sends one tracking event each time a page becomes selected.
                analytics(position);
            }
        });
    }

    /**
     * 获取状态栏的高度
     *
     * @return 状态栏高度
     */
    private int getStatusBarHeight() {
        int statusBarHeight = 0;
        // Looks up the platform's own "status_bar_height" dimension; an id of 0 means it was not
        // found, and the method then returns 0.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        }
        return statusBarHeight;
    }

    /**
     * Forwards a page's view to the pager for the given index, and does nothing if called before
     * initViews has found the pager.
     */
    public void setObjectForPosition(View view, int position) {
        if (viewPager != null) {
            viewPager.setObjectForPosition(view, position);
        }
    }

    /**
     * 滚动距离超过 tabLayout1 的 top 减去标题栏和状态栏高度时显示悬停的 tabLayout2，
     * 并按滚动比例渐变标题栏和状态栏的颜色
     */
    @Override
    public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // Scroll callbacks that arrive before the views are found are ignored.
        if (tabLayout1 == null || tabLayout2 == null || titleLayout == null || statusView == null) {
            return;
        }

        float initBottom = tabLayout1.getTop();
        float finalBottom = titleLayout.getHeight() + statusView.getHeight();
        // This is the scroll distance at which the top of tabLayout1 reaches the bottom of the
        // title bar. For example, with a tab top of 900, a title height of 150 and a status height
        // of 60, it is 690.
        float finalScrollY = initBottom - finalBottom;
        final float dampingValue = v.getScaleY();

        if (finalScrollY <= scrollY) {
            // Visibility changes only when it crosses the threshold, so scrolling within one side
            // does not keep resetting it.
            if (tabLayout2.getVisibility() != View.VISIBLE) {
                tabLayout2.setVisibility(View.VISIBLE);
                tab2IndicatorView.setVisibility(View.VISIBLE);
            }

        } else {
            if (tabLayout2.getVisibility() == View.VISIBLE) {
                // INVISIBLE rather than GONE keeps the pinned row's space in the layout, so hiding
                // it does not shift the other views.
                tabLayout2.setVisibility(View.INVISIBLE);
                tab2IndicatorView.setVisibility(View.INVISIBLE);
            }
        }
        if (argbEvaluator == null) {
            argbEvaluator = new ArgbEvaluator();
        }
        // With a threshold of 690, a scrollY of 345 gives 0.5, halfway through each blend. If
        // scrollY and the threshold are both 0, the result is NaN.
        float ratio = Math.min(1f, scrollY / finalScrollY);
        // Once the scroll passes the threshold the ratio is held at 1, so the colors stay at their
        // end values.
        if (ratio <= 1) {
            int colorBlack = Color.parseColor("#2F3438");
            int colorWhite = Color.WHITE;
            int colorBlack2 = ContextCompat.getColor(this, R.color.customer_black_color);
            int colorWhite2 = ContextCompat.getColor(this, R.color.customer_white_color);
            // Tints the back icon from white at the top of the page to the dark gray at the
            // threshold.
            int color = (int) argbEvaluator.evaluate(ratio, colorWhite, colorBlack);

            finishButton.setColorFilter(color);
            int menuTextColor = (int) argbEvaluator.evaluate(ratio, colorWhite2, colorBlack2);
            menuText.setTextColor(menuTextColor);
            // Blends from fully transparent white to opaque white. The status strip and the title
            // bar get the same color, so they read as one bar.
            int titleBackgroundColor = (int) argbEvaluator.evaluate(ratio, Color.parseColor("#00ffffff"), Color.WHITE);
            statusView.setBackgroundColor(titleBackgroundColor);
            titleLayout.setBackgroundColor(titleBackgroundColor);
        }

    }

    @Override
    protected boolean slideFinish() {
        return false;
    }

    /**
     * Position 1 is reported as "直播" and any other position as "小视频", which matches the titles
     * order; the page field is always "直播".
     */
    public void analytics(int position) {
        Map<String, Object> map = new HashMap<>();
        map.put("page", "直播");
        String type = position == 1 ? "直播" : "小视频";
        map.put("buttonname", type);
        EventTracker.track("LiveAnchorCentrelSelected", map);
    }

}
