/*
 * Builds a job-search home screen: a pager of job-category tabs taken from the user's resume, a
 * banner and a grid of adverts, a scrolling list of hot words over the search box, two animated
 * GIF entry icons from site config, and a two-step guide overlay on first use. The first time the
 * fragment becomes visible, and on each pull-down refresh, four loaders run: hot words, site
 * config, adverts and the one-time guide. Each of the three network callbacks ends the refresh
 * spinner in its onFinish. The postTags list is shared by the pager adapter, the tab title binder
 * and applyPostTags, which rebuilds it and notifies the adapter. Picking job categories runs
 * openJobPostPicker, then onActivityResult, then submitJobPreferences, which reloads the tags when
 * the server answers 200.
 */
package com.torrerel.zcqapp.seekjob;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.material.appbar.AppBarLayout;
import com.gyf.barlibrary.ImmersionBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.youth.banner.loader.ImageLoader;
import com.torrerel.commonbase.util.CacheManager;
import com.torrerel.commonbase.util.DensityUtils;
import com.torrerel.commonbase.util.DisplayUtils;
import com.torrerel.commonbase.util.EventTracker;
import com.torrerel.commonbase.util.RecyclerViewUtils;
import com.torrerel.commonbase.util.ToastUtils;
import com.torrerel.commonbase.view.Banner;
import com.torrerel.commonbase.view.tablayout.ScaleTabLayout;
import com.torrerel.flutter.FlutterActivity;
import com.torrerel.volley.VolleyError;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.article.model.AdvertGroupRM;
import com.torrerel.zcqapp.article.view.ProgressView;
import com.torrerel.zcqapp.article.view.marquee.MarqueeAdapter;
import com.torrerel.zcqapp.article.view.marquee.MarqueeLayout;
import com.torrerel.zcqapp.base.ApiConstants;
import com.torrerel.zcqapp.base.AppPreferences;
import com.torrerel.zcqapp.base.PostListConfig;
import com.torrerel.zcqapp.base.image.ImageLoader2;
import com.torrerel.zcqapp.base.net.JsonResponseCallback;
import com.torrerel.zcqapp.base.retrofit.CustomerObserver;
import com.torrerel.zcqapp.base.retrofit.RetrofitManager;
import com.torrerel.zcqapp.base.ui.BaseFragment;
import com.torrerel.zcqapp.base.widget.viewpager2.adapter.TabFragmentAdapter;
import com.torrerel.zcqapp.base.widget.viewpager2.widget.InsensitiveViewPager2;
import com.torrerel.zcqapp.base.widget.viewpager2.widget.ScaleTabLayoutMediator2;
import com.torrerel.zcqapp.applyjob.widget.ResumeDetailHolder;
import com.torrerel.zcqapp.jobpreferences.holder.CategoryPlaceholder;
import com.torrerel.zcqapp.jobpreferences.ui.HopePostActivity;
import com.torrerel.zcqapp.main.model2.AdverType;
import com.torrerel.zcqapp.newresume.c.IntBox;
import com.torrerel.zcqapp.newresume.model.ResumeDetailSM;
import com.torrerel.zcqapp.register.model.FirstResumeModel;
import com.torrerel.zcqapp.seekjob.holder.IntHolder;
import com.torrerel.zcqapp.users.UserManager;
import com.torrerel.zcqapp.users.event.BaseEvent;
import com.torrerel.zcqapp.users.model.AdverEntityModel;
import com.torrerel.zcqapp.users.model.ConfigBySiteModel;
import com.torrerel.zcqapp.users.model.PostTagModel;
import com.torrerel.zcqapp.utils.ClickUtils;
import com.torrerel.zcqapp.utils.LogUtils2;
import com.torrerel.zcqapp.utils.ScreenUtils;
import com.torrerel.zcqapp.webview.WebViewActivity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * Handles clicks for the search bar and the edit-post button through onClick. It is an EventBus
 * subscriber from onCreate until onDestroy, so it gets IntBox events for its whole lifetime, not
 * only while its view exists.
 */
public class SeekJobFragment extends BaseFragment implements View.OnClickListener {
    /**
     * 搜索框
     */
    private TextView searchText;
    /**
     * 广告位列表
     */
    private RecyclerView countryRecyclerView;
    /**
     * Raw adapter whose items are AdverEntityModel; showAdvertGrid replaces its whole data set
     * through setNewData.
     */
    private BaseQuickAdapter countryAdapter;
    /**
     * Five-column vertical grid, created once in initCountryList. It is put back when 10 or fewer
     * adverts arrive; more than 10 swap in a two-row horizontal grid instead.
     */
    private GridLayoutManager gridLayoutManager;
    /**
     * 广告位滚动条
     */
    private ProgressView progressView;
    /**
     * 父布局
     */
    private AppBarLayout appBarLayout;
    /**
     * tabLayout
     */
    private ScaleTabLayout tabLayout;
    /**
     * ViewPager2
     */
    InsensitiveViewPager2 viewPager;
    /**
     * viewPager适配器
     */
    private TabFragmentAdapter tabPagerAdapter;
    /**
     * Banner广告
     */
    private Banner banner;
    /**
     * 刷新
     */
    private SmartRefreshLayout refreshLayout;
    //热词（招聘推荐）
    private MarqueeLayout marqueeLayout;
    /**
     * A new adapter is made on each hot-word load, so this holds only the latest one.
     */
    private MarqueeAdapter marqueeAdapter;
    /**
     * 推荐盈利
     */
    private GifImageView overFlowImage;
    /**
     * 新年红包
     */
    private GifImageView bestWishesImage;
    //用户进入时间（本地）
    private ArrayList<Long> enterTimes = new ArrayList<>();
    //用户离开时间（本地）
    private ArrayList<Long> leaveTimes = new ArrayList<>();
    //工种
    private List<PostTagModel> postTags = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here rather than in the view setup keeps onRefreshTabEvent active even while
        // the view is torn down, and the unregister in onDestroy pairs with it.
        EventBus.getDefault().register(this);
        // Tracked once per fragment creation, not on every resume.
        trackPageView();
    }

    /**
     * PageView统计
     */
    private void trackPageView() {
        Map<String, Object> eventMap = new HashMap<>();
        eventMap.put("zcqPageName", "找工作页");
        EventTracker.track("appPageView", eventMap);
    }

    @Override
    protected void onFragmentFirstVisible() {
        super.onFragmentFirstVisible();
        loadHotWords();
        loadConfigBySite();
        loadAdverts();
        showFilterGuideOnce();
    }

    @Override
    public void onResume() {
        // Times are whole seconds since the epoch; the whole growing list is written on every
        // resume, not just the new entry.
        super.onResume();
        //用户进入时间
        enterTimes.add(System.currentTimeMillis() / 1000);
        //保存用户进入时间
        CacheManager.get(getContext()).put("seekjob_enter_time", enterTimes);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Runs off the main thread. leaveTimes grows by one per pause and is stored whole under
        // its own key. The context is taken here, as the fragment may be detached by the time the
        // thread runs.
        Context context = getContext();
        new Thread(() -> {
            // Locking on leaveTimes stops a second quick pause from adding to the list while an
            // earlier thread is still storing it.
            synchronized (leaveTimes) {
                //用户离开时间
                leaveTimes.add(System.currentTimeMillis() / 1000);
                //保存用户离开时间
                CacheManager.get(context).put("seekjob_leave_time", leaveTimes);
            }
        }).start();
    }

    @Override
    protected void initView() {
        super.initView();
        //循环广告位
        banner = findViewById(R.id.index_banner);

        //刷新控件
        refreshLayout = findViewById(R.id.refresh);
        // Only pull-down refresh is used; each loader's onFinish stops it.
        refreshLayout.setEnableLoadMore(false);//禁用加载更多
        //国家列表广告位
        countryRecyclerView = findViewById(R.id.rv_seekjob_recommend_hot_country);
        // With saving off, the country list does not restore its own scroll state when the view is
        // recreated, so it matches the progress bar, which is reset when new data arrives.
        countryRecyclerView.setSaveEnabled(false);
        //国家列表滚动条
        progressView = findViewById(R.id.progressView);
        //TabLayout
        tabLayout = findViewById(R.id.seekjob_tablayout);
        tabLayout.setMaxScaleOffset(0.1f);
        //设置tab下拉框自适应宽度
        tabLayout.setTabIndicatorFullWidth(true);
        //tab下拉框居底
        tabLayout.setSelectedTabIndicatorGravity(0);
        //tab下拉框图片
        tabLayout.setSelectedTabIndicator(R.drawable.tab_indicator);
        //设置选中下拉框颜色
        tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(mContext, R.color.master_them_color));
        // The listener bolds the selected tab's text, restores the previous one to normal, and
        // sends the tracking events.
        tabLayout.addOnTabSelectedListener(tabSelectedListener);
        //获取引用appBarLayout
        appBarLayout = findViewById(R.id.app_bar);
        // ViewPager2
        viewPager = findViewById(R.id.seekjob_viewpager);
        //查看简历，发布求职信息的按钮
        ImageView postImageBtn = findViewById(R.id.iv_seekjob_edit_post);
        postImageBtn.setOnClickListener(this);
        //推荐赚钱
        overFlowImage = findViewById(R.id.overFlow_Image);
        //新年红包
        bestWishesImage = findViewById(R.id.best_wishesFlow_Image);
        //状态栏。设置沉浸式项目锁（防止重叠问题）
        View translateHeader = findViewById(R.id.translate_header);
        ImmersionBar.setTitleBar(getBaseActivity(), translateHeader);
        //搜索布局
        LinearLayout llSearchLayout = findViewById(R.id.ll_search_layout);
        llSearchLayout.setOnClickListener(this);
        //搜索框
        searchText = findViewById(R.id.tv_home_page_search);
        //热词（招聘推荐）
        marqueeLayout = findViewById(R.id.marquee_layout);
        //设置刷新监听
        refreshLayout.setOnRefreshListener((OnRefreshListener) layout -> onRefreshRequested(layout));
        // Order matters: initViewPager must build viewPager and tabPagerAdapter first, because
        // loadPostTags returns early when viewPager is null and applyPostTags calls the adapter.
        initViewPager();
        loadPostTags();
        // The country adapter must exist before loadAdverts delivers data to it, and loadAdverts
        // only starts on first visibility, after this view setup.
        initCountryList();
        initBanner();
    }

    /**
     * 工种选项卡选中监听
     */
    private ScaleTabLayout.OnTabSelectedListener tabSelectedListener = new ScaleTabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(ScaleTabLayout.Tab tab) {
            int pos = tab.getPosition();
            //选择时：加粗
            LinearLayout linearLayout = (LinearLayout) tabLayout.getChildAt(0);
            linearLayout = (LinearLayout) linearLayout.getChildAt(pos);
            TextView tabText = (TextView) linearLayout.getChildAt(1);
            tabText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            Map<String, Object> map = new HashMap<>();
            map.put("type", tab.getText());
            // Both events are sent with the same tab text on every selection.
            EventTracker.track("homePageCategoryDidSelected", map);
            EventTracker.track("homePageCategoryDidScroll", map);
        }

        @Override
        public void onTabUnselected(ScaleTabLayout.Tab tab) {
            int pos = tab.getPosition();
            //取消：恢复常规
            LinearLayout linearLayout = (LinearLayout) tabLayout.getChildAt(0);
            linearLayout = (LinearLayout) linearLayout.getChildAt(pos);
            TextView tabText = (TextView) linearLayout.getChildAt(1);
            tabText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }

        @Override
        public void onTabReselected(ScaleTabLayout.Tab tab) {
        }
    };

    /**
     * 刷新请求
     */
    private void onRefreshRequested(RefreshLayout layout) {
        loadHotWords();
        loadConfigBySite();
        loadAdverts();
        showFilterGuideOnce();
        EventBus.getDefault().post(new IntHolder(getCurrentTabIndex()));
    }

    /**
     * 分页切换工种
     */
    private void initViewPager() {
        viewPager = findViewById(R.id.seekjob_viewpager);
        // The cast assumes the pager's first child is the RecyclerView that holds its pages.
        RecyclerView recyclerView = (RecyclerView) viewPager.getChildAt(0);
        //降低滑动触发阈值
        recyclerView.setScrollingTouchSlop(1);
        //设置viewPager方向
        viewPager.setOrientation(0);
        // The adapter reads postTags each time it is called, so it shows zero pages until
        // applyPostTags fills the list and notifies it.
        tabPagerAdapter = new TabFragmentAdapter(this) {
            @NonNull
            @Override
            public Fragment createFragment(int position) {
                //返回 position 对应的 Fragment，通常是根据 position 创建对应
                PostTagModel posttag = postTags.get(position);
                // The default "推荐" page gets the id string "0"; every other page gets its tag's id
                // and name.
                return SeekJobTypeFragment.newInstance(position, String.valueOf(posttag.id), posttag.name);
            }

            @Override
            public int getItemCount() {
                // postTags is set when the field is declared and re-created by applyPostTags if
                // null, so this branch only guards against some other path clearing it.
                if (postTags != null) {
                    //返回页面数量
                    return postTags.size();
                } else {
                    return 0;
                }
            }

            @Override
            public long getItemId(int position) {
                //如何刷新tabItemView 需要根据ItemViewId的变化而变化
                return postTags.get(position).id;
            }
        };
        viewPager.setAdapter(tabPagerAdapter);
        //将 ViewPager2 与 ScaleTabLayout 进行关联，同步两者的选中状态
        new ScaleTabLayoutMediator2(tabLayout, viewPager, (tab, position) -> {
            bindTabTitle(tab, position);
        }).attach();
    }

    /**
     * 绑定工种名字
     */
    private void bindTabTitle(ScaleTabLayout.Tab tab, int position) {
        // The position must be inside postTags; the mediator only asks for positions the adapter
        // reports.
        String name = postTags.get(position).name;
        tab.setText(name);
    }

    /**
     * 加载推荐工种
     */
    private void loadPostTags() {
        // viewPager is set in initView, so a call from onRefreshTabEvent or a submit callback
        // before the view exists does nothing.
        if (viewPager == null) {
            return;
        }
        //获取简历信息
        UserManager.getInstance().loadResumeDetail(resumeDetail -> onPostTagsLoaded(resumeDetail));
    }

    /**
     * 加载推荐工种 - 回调
     */
    private void onPostTagsLoaded(ResumeDetailSM resumeDetail) {
        applyPostTags(resumeDetail);
    }

    /**
     * 加载推荐工种 - 应用
     */
    private void applyPostTags(ResumeDetailSM resumeDetail) {
        if (postTags == null) {
            postTags = new ArrayList<>();
        }
        postTags.clear();
        //第一个为默认的：推荐工种
        PostTagModel defaultPostTag = new PostTagModel();
        defaultPostTag.id = 0L;
        defaultPostTag.name = "推荐";
        postTags.add(defaultPostTag);
        ArrayList<PostTagModel> postFirstLevels = resumeDetail.postFirstLevel;
        ArrayList<PostTagModel> posts = resumeDetail.post;
        if (posts != null && posts.size() > 0) {
            postTags.addAll(posts);
        }
        if (postFirstLevels != null && postFirstLevels.size() > 0) {
            postTags.addAll(postFirstLevels);
        }
        LogUtils2.log("SeekJobFragment", "推荐工种：" + postTags.toString());
        // Must follow the list rebuild, so that page count, ids and tab titles are all read from
        // the new list.
        tabPagerAdapter.notifyDataSetChanged();
        // A limit equal to the tab count keeps every page alive off screen, so switching tabs does
        // not recreate pages.
        viewPager.setOffscreenPageLimit(postTags.size());
        // Each reload returns the user to the "推荐" page.
        viewPager.setCurrentItem(0);
        LogUtils2.log("SeekJobFragment", "SeekJobFragment-----刷新工种TabLayout");
    }

    /**
     * 初始化国家广告列表
     */
    private void initCountryList() {
        // Five columns, so at most 10 adverts fill two full rows of five.
        gridLayoutManager = new GridLayoutManager(mContext, 5);
        RecyclerViewUtils.setLayoutManager(countryRecyclerView, gridLayoutManager);
        countryAdapter = new BaseQuickAdapter(R.layout.seekjob_country_recycler_item_layout) {
            // Computed once when the adapter is created. On a 1080 px wide screen each cell is 216
            // px.
            private int itemWidth = DensityUtils.getScreenWidth(getBaseActivity()) / 5;

            @Override
            protected void convert(BaseViewHolder helper, Object item) {
                bindCountry(helper, (AdverEntityModel) item);
            }

            protected void bindCountry(BaseViewHolder helper, AdverEntityModel item) {
                ImageView countryImgeIv = helper.getView(R.id.iv_seekjob_country_image);
                // 重设item宽度为屏幕 1/5
                if (countryImgeIv.getParent() instanceof ViewGroup) {
                    ViewGroup parent = (ViewGroup) countryImgeIv.getParent();
                    ViewGroup.LayoutParams lp = parent.getLayoutParams();
                    lp.width = itemWidth;
                }
                ImageLoader2.loadUrl(mContext, countryImgeIv, item.image);
                helper.setText(R.id.tv_seekjob_country_name, item.name);
            }
        };
        countryAdapter.setOnItemClickListener((BaseQuickAdapter adapter, View view, int position) -> {
            onCountryClick(adapter, view, position);
        });
        countryRecyclerView.setAdapter(countryAdapter);
        // Only horizontal movement matters: each scroll's dx moves the progress view, and dy is
        // ignored.
        countryRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                progressView.advance(dx);
            }
        });
    }

    private void onCountryClick(BaseQuickAdapter adapter, View view, int position) {
        // Clicks that ClickUtils.isFastClick flags are dropped.
        if (ClickUtils.isFastClick()) {
            return;
        }
        AdverEntityModel item = (AdverEntityModel) adapter.getData().get(position);
        // Adverts without params are ignored rather than opened.
        if (item == null || item.params == null) {
            return;
        }
        // Passes 6 here, where the banner click passes 2.
        AdverType.intentData(item, getBaseActivity(), 6);
    }

    /**
     * 加载国家广告区域
     */
    private void loadAdverts() {
        // Requests advert group 2. In the result, position 13 feeds the banner, position 14 feeds
        // the country grid, and any other position is ignored.
        RetrofitManager.getInstance().getAdvertGroup(2).subscribe(new CustomerObserver(getContext()) {
            @Override
            protected void onSafeNext(Object data) {
                handleAdvertGroups((List<AdvertGroupRM>) data);
            }

            protected void handleAdvertGroups(List<AdvertGroupRM> advertGroupRMS) {
                super.onSafeNext(advertGroupRMS);
                for (AdvertGroupRM advertGroupRM : advertGroupRMS) {
                    //广告位-轮播图
                    if (advertGroupRM.position == 13) {
                        showBanner(advertGroupRM);
                    }
                    //广告位-国家列表
                    else if (advertGroupRM.position == 14) {
                        showAdvertGrid(advertGroupRM);
                    }
                }
            }

            @Override
            protected void onFinish(boolean success) {
                super.onFinish(success);
                //结束刷新
                refreshLayout.finishRefresh();
            }

            /**
             * 展示国家广告列表
             */
            private void showAdvertGrid(AdvertGroupRM advertGroupRM) {
                List<AdverEntityModel> advertGroups = AdverType.convertDatas(advertGroupRM);
                // More than 10 adverts switch to two horizontal rows. A horizontal
                // GridLayoutManager with span 2 fills column by column, top cell then bottom cell,
                // so the list is split into halves and interleaved.
                if (advertGroups.size() > 10) {
                    countryRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 2, GridLayoutManager.HORIZONTAL, false));
                    int totalSize = advertGroups.size();
                    //分两列显示广告位
                    List<AdverEntityModel> topRow = new ArrayList<>();
                    List<AdverEntityModel> bottomRow = new ArrayList<>();
                    for (int i = 0; i < totalSize; i++) {
                        AdverEntityModel model = advertGroups.get(i);
                        // The first list takes the larger half, ceil(total/2). For 11 items topRow
                        // gets indices 0 to 5 and bottomRow gets 6 to 10.
                        if (i < totalSize / 2 + (totalSize % 2)) {
                            topRow.add(model);
                        } else {
                            bottomRow.add(model);
                        }
                    }
                    advertGroups.clear();//清掉重装!
                    // Interleaving puts the first half on the top row and the rest on the bottom
                    // row. For 11 items the order becomes 0,6,1,7,2,8,3,9,4,10,5, so the top row
                    // reads 0 to 5 and the bottom row reads 6 to 10.
                    do {
                        if (topRow.size() > 0) {
                            advertGroups.add(topRow.get(0));
                            topRow.remove(0);
                        }
                        if (bottomRow.size() > 0) {
                            advertGroups.add(bottomRow.get(0));
                            bottomRow.remove(0);
                        }
                    } while (topRow.size() > 0 || bottomRow.size() > 0);
                    // Reset comes before the new range so scrolling is measured from the start.
                    // Content width is about one fifth of the screen per column, with two items
                    // per column, so it is count/10 screens. For 14 items on a 1080 px screen: 7
                    // columns × 216 = 1512 = 1080 × 14 / 10.
                    progressView.reset();
                    progressView.setRange(ScreenUtils.getScreenWidth(), ScreenUtils.getScreenWidth() * advertGroups.size() / 10);
                } else {
                    // With 10 or fewer items the five-column vertical grid is put back, undoing
                    // any earlier horizontal layout.
                    countryRecyclerView.setLayoutManager(gridLayoutManager);
                }

                countryAdapter.setNewData(advertGroups);
                // An empty group hides the grid; the progress bar shows only in the horizontal
                // layout.
                countryRecyclerView.setVisibility(advertGroups.size() > 0 ? View.VISIBLE : View.GONE);
                progressView.setVisibility(advertGroups.size() > 10 ? View.VISIBLE : View.GONE);
            }

            /**
             * 展示轮播图广告
             */
            private void showBanner(AdvertGroupRM advertGroupRM) {
                List<AdverEntityModel> advertGroups = AdverType.convertDatas(advertGroupRM);
                // An empty group returns without hiding the banner, so any images shown before
                // stay.
                if (advertGroups.size() <= 0) {
                    return;
                }
                //显示Banner
                banner.setVisibility(View.VISIBLE);
                // The banner holds the models themselves; the image loader in initBanner reads
                // each one's image URL.
                banner.setImages(advertGroups);
            }
        });
    }

    //初始化Banner
    private void initBanner() {
        if (banner == null) {
            return;
        }
        //设置圆角
        banner.setCorners(8);
        banner.setBannerStyle(1);
        //设置图片加载器
        banner.setImageLoader(new ImageLoader() {
            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {
                // Only AdverEntityModel items are drawn; any other path leaves the ImageView
                // untouched.
                if (path instanceof AdverEntityModel) {
                    AdverEntityModel item = (AdverEntityModel) path;
                    ImageLoader2.loadUrl(getContext(), imageView, item.image);
                }
            }
        });
        banner.setOnBannerListener(position -> {
            openBannerAd(position);
        });
        //设置轮播时间
        banner.setDelayTime(4000);
        //开始轮播
        banner.start();
    }

    /**
     * 点击Banner广告位
     */
    private void openBannerAd(int position) {
        if (ClickUtils.isFastClick()) {
            return;
        }
        // The position indexes the same model list that showBanner passed to setImages.
        List images = banner.getImageUrls();
        if (images == null || images.size() == 0) {
            return;
        }
        AdverEntityModel item = (AdverEntityModel) images.get(position);
        if (item == null) {
            return;
        }
        AdverType.intentData(item, getBaseActivity(), 2);
    }

    /**
     * 热词（招聘推荐）
     */
    List<String> hotWords = new ArrayList<>();

    /**
     * 加载热词（招聘推荐）
     */
    private void loadHotWords() {
        // Each result either clears the hint and starts the marquee with the new words, or, if
        // empty, restores the hint text and hides the marquee.
        RetrofitManager.getInstance().getHotWords(0).subscribe(new CustomerObserver(getBaseActivity()) {
            @Override
            protected void onSafeNext(Object data) {
                handleHotWords((List<String>) data);
            }

            protected void handleHotWords(List<String> hotWordsRM) {
                super.onSafeNext(hotWordsRM);
                if (hotWordsRM.size() <= 0) {
                    searchText.setHint("搜索岗位/国家");
                    marqueeLayout.setVisibility(View.GONE);
                    return;
                }
                // The list is refilled in place rather than replaced, so the reference held by
                // onClick stays valid.
                hotWords.clear();
                hotWords.addAll(hotWordsRM);
                marqueeLayout.setVisibility(View.VISIBLE);
                startMarquee();
                //去掉实时搜索框中的提示信息
                searchText.setHint("");
            }

            @Override
            protected void onFinish(boolean success) {
                super.onFinish(success);
                refreshLayout.finishRefresh();
            }
        });
    }

    /**
     * 绑定招聘推荐（热词）
     */
    private void startMarquee() {
        // A new adapter is made over hotWords each time, so the marquee always shows the latest
        // words; the switch time is 3000 ms.
        marqueeAdapter = new MarqueeAdapter<String>(hotWords) {
            @Override
            public void bindView(View view, int pos, String textItem) {
                TextView textView = view.findViewById(R.id.tv_marquee_title);
                textView.setTextColor(getResources().getColor(R.color.master_text_color_2));
                textView.setText(textItem);
            }

            @Override
            public int getLayoutId() {
                return R.layout.item_main_marquee_text;
            }
        };
        marqueeLayout.setSwitchTime(3000);
        marqueeLayout.setAdapter(marqueeAdapter);
        marqueeLayout.start();
    }

    /**
     * 点击监听
     */
    @Override
    public void onClick(View view) {
        // Fast repeat clicks are dropped for both buttons.
        if (ClickUtils.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.ll_search_layout:
                // The search key is the word the marquee is showing now; for example, position 2
                // of ["a","b","c"] opens the search with key "c". If the lookup throws, the key
                // stays "" and the search still opens.
                if (hotWords.size() > 0) {
                    int marqueePos = 0;
                    String searchKey = "";
                    try {
                        marqueePos = marqueeLayout.getCurrentPosition();
                        searchKey = hotWords.get(marqueePos);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Map<String, Object> paramMap = new HashMap<>(1);
                    paramMap.put("key", searchKey);
                    FlutterActivity.start(mContext, "searchView", paramMap);
                } else {
                    FlutterActivity.start(mContext, "searchView");
                }
                //关键词搜索行为
                Map<String, Object> methodParams = new HashMap<>(1);
                methodParams.put("buttonName", "搜索");
                EventTracker.track("zcqSeekJobEvent", methodParams);
                break;
            case R.id.iv_seekjob_edit_post:
                openJobPostPicker();
                break;
            default:
                break;
        }
    }

    /**
     * 获取推荐赚分享页地址
     */
    private void loadConfigBySite() {
        // Requests site config 11. Entry 0 sets the referral icon and its link; entry 1 sets the
        // red-packet icon and its link. Each load replaces the click listeners with the new URLs.
        RetrofitManager.getInstance().getConfigBySite(11).subscribe(new CustomerObserver(getContext()) {
            @Override
            protected void onSafeNext(Object data) {
                handleConfig((List<ConfigBySiteModel>) data);
            }

            protected void handleConfig(List<ConfigBySiteModel> configBySiteRMS) {
                super.onSafeNext(configBySiteRMS);
                if (configBySiteRMS.size() > 0) {
                    ConfigBySiteModel overflowModel = configBySiteRMS.get(0);
                    if (overflowModel == null) {
                        // A null first entry returns before the second entry is checked, so
                        // neither icon is updated.
                        return;
                    }
                    String overflowUrl = overflowModel.url;
                    String iconPath = overflowModel.iconPath;
                    loadGifInto(overFlowImage, iconPath);
                    overFlowImage.setOnClickListener(view -> openOverflowPage(overflowUrl, view));
                }
                //新年红包
                if (configBySiteRMS.size() > 1) {
                    ConfigBySiteModel model = configBySiteRMS.get(1);
                    String redPacketUrl = model.url;
                    String redPiconPath = model.iconPath;
                    loadGifInto(bestWishesImage, redPiconPath);
                    bestWishesImage.setOnClickListener(view -> openRedPacketPage(redPacketUrl, view));
                }
            }

            /**
             * 打开第一个位置的跳转-招聘活动等等
             */
            private void openOverflowPage(String url, View view) {
                if (ClickUtils.isFastClick()) {
                    return;
                }
                openWebPage(url);
            }

            /**
             * 打开第二个位置的跳转-新年红包
             */
            private void openRedPacketPage(String url, View view) {
                if (ClickUtils.isFastClick()) {
                    return;
                }
                // The red-packet click is tracked with no parameters before the page opens.
                Map<String, Object> parametersMap = new HashMap<>(0);
                EventTracker.track("homePageGotoRedPacke", parametersMap);
                openWebPage(url);
            }

            @Override
            protected void onFinish(boolean success) {
                super.onFinish(success);
                refreshLayout.finishRefresh();
            }
        });
    }

    /**
     * 打开分享页
     */
    private void openWebPage(String url) {
        // Every page opens in WebViewActivity with the URL under "h5_url" and sharing turned on
        // through "H5_SHARE".
        Intent intent = new Intent(getBaseActivity(), WebViewActivity.class);
        intent.putExtra("h5_url", url);
        intent.putExtra("H5_SHARE", true);
        startActivity(intent);
    }

    /**
     * Glide downloads the GIF to its cache as a file, and the file is decoded into a GifDrawable.
     * Returning false from both callbacks leaves Glide's normal handling in place; a failed load
     * or decode leaves the view's current image unchanged.
     */
    private void loadGifInto(GifImageView gifImageView, String gifUrl) {
        //预加载缓存Gif动图文件
        Glide.with(getBaseActivity())
                .downloadOnly()
                .load(gifUrl)
                .listener(new RequestListener<File>() {
                    @Override
                    public boolean onResourceReady(File resource, Object model, Target<File> target, DataSource dataSource, boolean isFirstResource) {
                        return showGif(resource, model, target, dataSource, isFirstResource);

                    }

                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<File> target, boolean isFirstResource) {

                        return false;
                    }

                    /**
                     * 显示Gif
                     */
                    public boolean showGif(File imageFile, Object model, Target<File> target, DataSource dataSource, boolean isFirstResource) {
                        GifDrawable gifDrawable;
                        try {
                            gifDrawable = new GifDrawable(imageFile);
                            // post hands the drawable to the view's UI thread queue, because this
                            // callback is not tied to the main thread.
                            gifImageView.post(() -> gifImageView.setImageDrawable(gifDrawable));
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        return false;
                    }
                }).submit();

    }

    /**
     * 第一次进入显示提示页面
     */
    private void showFilterGuideOnce() {
        try {
            // The flag defaults to true and is cleared right after the guide is added, before the
            // user dismisses it. Later calls, including refreshes, show nothing. Any exception is
            // only printed.
            boolean isShowGuide = AppPreferences.getInstance().getBoolean("isShowPostFilterGuide", true);
            if (isShowGuide) {
                showAddPostGuide();
                AppPreferences.getInstance().putBoolean("isShowPostFilterGuide", false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showAddPostGuide() {
        // Covers the whole window below the status bar with a guide image added to the activity's
        // decor view. Tapping it removes it and opens the filter guide, so the two steps always
        // appear in that order.
        ImageView imageView = new ImageView(mContext);
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(-1, -1);
        params.topMargin = DisplayUtils.getStatusBarHeight(mContext);
        imageView.setLayoutParams(params);
        imageView.setImageResource(R.drawable.ic_beginner_add_post);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        ViewGroup parent = (ViewGroup) getActivity().getWindow().getDecorView();
        imageView.setOnClickListener(view -> {
            parent.removeView(imageView);
            showFilterGuide();
        });
        parent.addView(imageView);
    }

    private void showFilterGuide() {
        // The second and last guide step; tapping removes it and nothing follows.
        ImageView imageView = new ImageView(mContext);
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(-1, -1);
        params.topMargin = DisplayUtils.getStatusBarHeight(mContext);
        imageView.setLayoutParams(params);
        imageView.setImageResource(R.drawable.ic_beginner_filter);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        ViewGroup parent = (ViewGroup) getActivity().getWindow().getDecorView();
        imageView.setOnClickListener(view -> {
            parent.removeView(imageView);
        });
        parent.addView(imageView);
    }

    /**
     * 跳转工种编辑页
     */
    public void openJobPostPicker() {
        FirstResumeModel firstResumeModel = new FirstResumeModel();
        // Needs the resume already cached in ResumeDetailHolder; without it a toast is shown and
        // nothing opens.
        ResumeDetailSM resumeDetailSM = ResumeDetailHolder.getInstance().getResumeDetail();
        if (resumeDetailSM == null) {
            ToastUtils.show("获取简历信息失败");
            return;
        }
        firstResumeModel.resumeId = resumeDetailSM.id;
        firstResumeModel.postList = resumeDetailSM.post;
        ArrayList<String> postIds = new ArrayList<>();
        ArrayList<String> postNames = new ArrayList<>();
        // Ids and names go out as two parallel lists in the same order; CATEGORY_TYPE_MAX is 3,
        // and request code 3 matches the check in onActivityResult.
        if (firstResumeModel.postList != null) {
            for (PostTagModel postTagEN : firstResumeModel.postList) {
                postIds.add(postTagEN.id + "");
                postNames.add(postTagEN.name);
            }
        }
        Intent intent = new Intent(getContext(), HopePostActivity.class);
        intent.putExtra("CATEGORY_TYPE_MAX", 3);
        intent.putStringArrayListExtra("post", postNames);
        intent.putStringArrayListExtra("postId", postIds);
        startActivityForResult(intent, 3);
    }

    /**
     * 提交意向工种
     */
    private void submitJobPreferences(ResumeDetailSM resumeDetail, ArrayList<String> selectedPostCategoryIds) {
        // The loading state starts before the null check; onEndLoading is only called from the
        // network callbacks.
        getBaseActivity().onStartLoading();
        if (resumeDetail == null || selectedPostCategoryIds == null) {
            return;
        }
        // The URL is built from the resume id. Salary, comment and departure date are sent as
        // empty strings, with only the post list filled.
        String url = String.format(ApiConstants.RESUME_EXPECTATION_URL, resumeDetail.id);
        PostListConfig postListConfig = new PostListConfig(url);
        ArrayList<Map<String, Object>> postList = buildPostParams(selectedPostCategoryIds);
        postListConfig.addParam("post", postList);
        postListConfig.addParam("expectSalary", "");
        postListConfig.addParam("expectSalaryHigh", "");
        postListConfig.addParam("comment", "");
        postListConfig.addParam("goabroadDate", "");
        getNetUtil().request(postListConfig, new JsonResponseCallback(1) {
            @Override
            public void updateUI(String t, boolean isDirect) {
                super.updateUI(t, isDirect);
                getBaseActivity().onEndLoading();
                // Only a 200 code counts as success. It shows a toast, sets the job-setting flag,
                // posts the two refresh events, and reloads the tabs from the resume.
                if (mCode == 200) {
                    ToastUtils.builder().setText("提交成功").show();
                    AppPreferences.getInstance().putBoolean("KEY_MINE_JOB_SETTING", true);
                    //个人中心：意向工种修改提交---通知刷新意向工种
                    EventBus.getDefault().post(new CategoryPlaceholder());
                    //通知刷新求职信息状态（完成、未完成）
                    EventBus.getDefault().post(new BaseEvent());
                    //刷新推荐工种
                    loadPostTags();
                }
            }

            @Override
            public void onError(VolleyError error) {
                super.onError(error);
                getBaseActivity().onEndLoading();
            }
        });
    }

    /**
     * 构建工种参数
     */
    private ArrayList<Map<String, Object>> buildPostParams(ArrayList<String> selectedPostCategoryIds) {
        // A null or empty selection gives an empty list, not null.
        if (selectedPostCategoryIds == null || selectedPostCategoryIds.size() == 0) {
            return new ArrayList<>();
        }
        ArrayList<Map<String, Object>> postParams = new ArrayList<>();
        // Each id becomes its own one-entry map; for example ["12","34"] becomes
        // [{"id":"12"},{"id":"34"}].
        for (int i = 0; i < selectedPostCategoryIds.size(); i++) {
            Map<String, Object> idParam = new HashMap<>(1);
            idParam.put("id", selectedPostCategoryIds.get(i));
            postParams.add(idParam);
        }
        return postParams;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 104 from the picker started with request code 3 is handled.
        if (resultCode == 104 && requestCode == 3) {
            ArrayList<String> posts = data.getStringArrayListExtra("post");
            ArrayList<String> postIds = data.getStringArrayListExtra("postId");
            if (posts == null || postIds == null) {
                return;
            }
            // The cached resume's post list is rebuilt in place, so the next openJobPostPicker
            // shows the new choices even before the server answers.
            ResumeDetailSM resumeDetailSM = ResumeDetailHolder.getInstance().getResumeDetail();
            resumeDetailSM.post.clear();
            // The two lists are read as pairs by index, so posts must be at least as long as
            // postIds, and each id must parse as an int or parseInt throws.
            for (int i = 0; i < postIds.size(); i++) {
                PostTagModel postEN = new PostTagModel();
                postEN.id = Integer.parseInt(postIds.get(i));
                postEN.name = posts.get(i);
                resumeDetailSM.post.add(postEN);
            }
            submitJobPreferences(resumeDetailSM, postIds);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshTabEvent(IntBox data) {
        // Only value 2 reloads the tabs; any other value is ignored. The handler runs on the main
        // thread.
        if (data.value == 2) {
            //刷新推荐工种
            loadPostTags();
        }
    }

    /**
     * 获取appBarLayout
     */
    public AppBarLayout getAppBarLayout() {
        return appBarLayout;
    }

    /**
     * 获取当前Tab下标
     */
    public int getCurrentTabIndex() {
        // Returns 0 before the view is built, which matches the default "推荐" page.
        if (viewPager != null) {
            return viewPager.getCurrentItem();
        }
        return 0;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register in onCreate.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_seek_job;
    }

}
