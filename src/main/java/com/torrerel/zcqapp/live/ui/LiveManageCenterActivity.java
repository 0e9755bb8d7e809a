/*
 * Builds the anchor back-office screen: a pull-to-refresh scroll view holds a banner, a profile
 * block and a pager with two pages, short videos and live, each owned by its own fragment. Two tab
 * strips are bound to the same pager. The second strip appears only once the first has scrolled up
 * under the title bar, while the title bar fades from transparent to white and its icons turn
 * dark. Pulling to refresh posts two EventBus requests, and the progress bar stays up until two
 * refresh-done replies arrive. The activity registers with EventBus in onCreate and unregisters in
 * onDestroy, so its subscriber methods only fire in between.
 */
package com.torrerel.zcqapp.live.ui;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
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
import com.torrerel.zcqapp.base.TextMatcher;
import com.torrerel.zcqapp.base.adapter.TabFragmentAdapter;
import com.torrerel.zcqapp.base.retrofit.OtherUrls;
import com.torrerel.zcqapp.base.ui.BaseActivity;
import com.torrerel.zcqapp.live.anchor.LiveCenterVideoFragment;
import com.torrerel.zcqapp.live.anchor.LiveManageCenterFragment;
import com.torrerel.zcqapp.live.event.LiveFlagTextHolder;
import com.torrerel.zcqapp.live.event.LiveNameHolder;
import com.torrerel.zcqapp.live.event.LiveEmptyHolderH;
import com.torrerel.zcqapp.live.event.LiveEmptyHolderI;
import com.torrerel.zcqapp.live.layout.LiveCenterManageProfileLayout;
import com.torrerel.zcqapp.webview.WebViewActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 主播后台
 */
public class LiveManageCenterActivity extends BaseActivity implements NestedScrollView.OnScrollChangeListener {
    /**
     * Custom scroll view that reports scroll changes to onScrollChange and pull-to-refresh
     * gestures to pullRefreshListener; both are wired in initTabs.
     */
    private ScaleScrollView scrollView;
    /**
     * 背景图
     */
    private ImageView bannerView;

    /**
     * 主播信息
     */
    private LiveCenterManageProfileLayout profileLayout;

    private RelativeLayout titleLayout;
    private ImageView finishButton;
    private TextView menuText;
    // 第一个ScaleTabLayout的View
    private ScaleTabLayout tab1;
    /**
     * Shown and hidden together with tab2.
     */
    private View tab2IndicatorLine;
    /**
     * Second tab strip that stays pinned under the title bar; onScrollChange makes it visible only
     * while tab1 is scrolled past the title bar.
     */
    private ScaleTabLayout tab2;

    private ViewPagerForScrollView viewPager;
    /**
     * Created lazily on the first scroll event and reused for every color blend after that.
     */
    private ArgbEvaluator argbEvaluator;
    private View statusView;
    private ProgressBar refreshProgress;
    private String channelType;

    /**
     * Page titles in pager order: index 0 is the video page and index 1 the live page, the same
     * order used by fragments and by analytics.
     */
    private String[] tabTitles = new String[]{"小视频", "直播"};
    private ArrayList<Fragment> fragments = new ArrayList<>();
    /**
     * Number of refresh-done replies since the last pull; refreshData resets it to 0 and
     * refreshSuccess checks it.
     */
    private int refreshCount = 0;

    /**
     * 下拉刷新监听
     */
    private ScaleScrollView.OnPullRefreshListener pullRefreshListener = () -> refreshData();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        immersionBar(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_activity_manage_center);
        // Pairs with unregister in onDestroy; without it LiveNameHolder, LiveFlagTextHolder and
        // TextMatcher events would never reach this screen.
        EventBus.getDefault().register(this);
        initViews();
    }

    public static void onStartActivity(Context context) {
        Intent intent = new Intent(context, LiveManageCenterActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected boolean slideFinish() {
        return false;
    }

    private void initViews() {
        // Lets the banner draw behind a transparent status bar with dark status icons.
        ImmersionBar.with(this).transparentStatusBar().statusBarDarkFont(true, 0.2f).init();
        initTitleBar();
        scrollView = (ScaleScrollView) findViewById(R.id.scrollView);
        bannerView = (ImageView) findViewById(R.id.banner);
        profileLayout = (LiveCenterManageProfileLayout) findViewById(R.id.profileLayout);
        viewPager = (ViewPagerForScrollView) findViewById(R.id.viewpager);
        statusView = findViewById(R.id.statusView);
        tab1 = (ScaleTabLayout) findViewById(R.id.tab1);
        tab2IndicatorLine = findViewById(R.id.line_tab2_view);
        tab2 = (ScaleTabLayout) findViewById(R.id.tab2);

        // initTabs must run after the lookups above, since it configures scrollView, statusView,
        // tab1 and tab2.
        initTabs();
    }

    private void initTitleBar() {
        this.titleLayout = findViewById(R.id.title_layout);
        this.finishButton = findViewById(R.id.finish);
        this.menuText = findViewById(R.id.menu);
        menuText.setOnClickListener(this::openGuide);
        finishButton.setOnClickListener(this::onBackClick);
    }

    private void openGuide(View view) {
        WebViewActivity.startActivity(this, OtherUrls.GONGLUE);
    }

    private void onBackClick(View view) {
        finish();
    }

    private void initTabs() {
        // Sizes the placeholder statusView to the status bar height so the title bar below it
        // starts just under the status bar; the height is 0 if the system dimension is not found.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                getStatusBarHeight());
        statusView.setLayoutParams(params);
        statusView.setBackgroundColor(Color.TRANSPARENT);
        statusView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        refreshProgress = (ProgressBar) findViewById(R.id.pb_refresh_progress);
        scrollView.setTargetView(bannerView);
        scrollView.setOnScrollChangeListener(this);
        scrollView.setOnPullRefreshListener(pullRefreshListener);
        tab1 = (ScaleTabLayout) findViewById(R.id.tab1);
        tab2 = (ScaleTabLayout) findViewById(R.id.tab2);
        tab1.setSelectedTabIndicatorColor(ContextCompat.getColor(this,R.color.customer_icon_select_color));

        tab1.setTabTextSize(16f);
        tab1.setSelectedTabIndicatorGravity(0);
        tab1.setSelectedTabIndicator(R.drawable.tab_indicator);
        tab2.setSelectedTabIndicatorColor(ContextCompat.getColor(this,R.color.customer_icon_select_color));
        tab2.setTabTextSize(16);
        tab2.setSelectedTabIndicatorGravity(0);
        tab2.setSelectedTabIndicator(R.drawable.tab_indicator);
        fragments.add(LiveCenterVideoFragment.newInstance(channelType));
        fragments.add(LiveManageCenterFragment.newInstance(channelType));
        // The adapter pairs titles and fragments by index, so both lists must keep the same length
        // and order.
        viewPager.setAdapter(new TabFragmentAdapter(getSupportFragmentManager(), tabTitles, fragments));

        // Binding both strips to one pager keeps their selection in sync, whichever strip the user
        // taps.
        tab1.setupWithViewPager(viewPager);
        tab2.setupWithViewPager(viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // On each page change the pager is asked to resize for the selected page, and the
                // choice is sent to analytics.
                viewPager.resetHeight(position);
                analytics(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private int getStatusBarHeight() {
        int result = 0;
        // Looks up the platform's status_bar_height dimension by name; getIdentifier returns 0
        // when it does not exist, and then 0 pixels is returned.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * 将页面内容View与其位置关联
     *
     * @param content  页面内容
     * @param position 页面位置
     */
    public void setObjectForPosition(View content, int position) {
        // Calls made before initViews has run are dropped rather than stored.
        if (viewPager != null) {
            viewPager.setObjectForPosition(content, position);
        }

    }

    private void refreshData() {
        // Shows the progress bar and restarts the reply count before asking both pages to reload;
        // refreshSuccess hides the bar again.
        refreshProgress.setVisibility(View.VISIBLE);
        refreshCount = 0;
        EventBus.getDefault().post(new LiveEmptyHolderH());
        EventBus.getDefault().post(new LiveEmptyHolderI());
    }

    @Override
    public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        if (tab1 == null || tab2 == null || titleLayout == null || statusView == null) {
            return;
        }

        // Scroll offset at which tab1 reaches the bottom of the title bar: tab1's top within its
        // parent minus the title bar and status bar heights. For example, top 700, title 90 and
        // status 35 give 575.
        float tab1Top = tab1.getTop() - titleLayout.getHeight() - statusView.getHeight();

        // At or past that offset tab2 is shown in place of tab1, and above it tab2 is hidden
        // again; the visibility checks avoid resetting an unchanged state on every scroll event.
        if (tab1Top <= v.getScrollY()) {
            if (tab2.getVisibility() != View.VISIBLE) {
                tab2.setVisibility(View.VISIBLE);
                tab2IndicatorLine.setVisibility(View.VISIBLE);
            }

        } else {
            if (tab2.getVisibility() == View.VISIBLE) {
                tab2.setVisibility(View.INVISIBLE);
                tab2IndicatorLine.setVisibility(View.INVISIBLE);
            }
        }

        if (argbEvaluator == null) {
            argbEvaluator = new ArgbEvaluator();
        }

        // 按滑动距离渐变标题栏颜色
        float rate = Math.min(scrollY / tab1Top, 1f);
        // Example: scrollY 287 / 575 ≈ 0.5 gives colors halfway between start and end. Above 1
        // the rate is held at 1.
        if (rate <= 1) {
            // Any rate except NaN passes the check. Only 0 / 0, with tab1Top and scrollY both 0,
            // skips the blending and leaves the colors unchanged. The back arrow tint moves from
            // white toward dark gray.
            int finishButtonColor = (int) argbEvaluator.evaluate(rate, Color.WHITE, Color.parseColor("#2F3438"));
            finishButton.setColorFilter(finishButtonColor);

            int menuTextColor = (int) argbEvaluator.evaluate(rate,
                    ContextCompat.getColor(this, R.color.customer_white_color),
                    ContextCompat.getColor(this, R.color.customer_black_color));
            menuText.setTextColor(menuTextColor);

            // The background goes from fully transparent to opaque white and is applied to both
            // the status placeholder and the title bar, so they read as one strip.
            int titleBackgroundColor = (int) argbEvaluator.evaluate(rate, Color.parseColor("#00ffffff"), Color.WHITE);
            statusView.setBackgroundColor(titleBackgroundColor);
            titleLayout.setBackgroundColor(titleBackgroundColor);


        }

    }

    /**
     * Puts the name from a posted LiveNameHolder into the profile block.
     */
    @Subscribe
    public void onRefreshData(LiveNameHolder liveNameHolder) {
        if (profileLayout != null) {
            profileLayout.setEditData(liveNameHolder.name);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Any LiveFlagTextHolder makes the profile block reload its info; the event's content is not
     * read.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshFollow(LiveFlagTextHolder flag) {
        if (profileLayout != null) {
            profileLayout.getInfoData();
        }
    }

    /**
     * Counts replies from both pages without telling the tags apart, so any two matching replies,
     * even the same tag twice, hide the progress bar. Other TextMatcher events leave the count
     * unchanged but still reach the check.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshSuccess(TextMatcher textHolder) {
        if (textHolder.matches("tag_live_anchor_live_refresh")) {
            refreshCount++;
        } else if (textHolder.matches("tag_live_anchor_video_refresh")) {
            refreshCount++;
        }
        if (refreshCount > 1) {
            refreshProgress.setVisibility(View.GONE);
        }
    }

    /**
     * Reports the selected tab: position 1 is labelled 直播 and any other position 小视频, matching
     * tabTitles.
     */
    public void analytics(int position) {
        Map<String, Object> pMap = new HashMap<>();
        pMap.put("page", "直播");
        pMap.put("button_name", position == 1 ? "直播" : "小视频");
        EventTracker.track("LiveAnchorCentrelSelected", pMap);
    }
}
