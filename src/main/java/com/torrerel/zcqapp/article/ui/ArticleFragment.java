/*
 * Runs the home article screen: a header with a country picker, a search entry and a VIP banner, a
 * sideways strip of function entries with a scroll progress bar, and a ViewPager of three child
 * fragments under a scaling tab bar. initView builds the views and children, then styles the
 * header from cached config before refreshing that config from the network. onFragmentFirstVisible
 * restores the per-user country, pushes it into the recommend child, and loads the function
 * entries and the banner. onResume and onPause append second timestamps that are cached, and a
 * later instance's onCreate sums and reports them. EventBus is registered in initView and
 * unregistered in onDestroy, and pull-refresh events reload the strip and the header config.
 */
package com.torrerel.zcqapp.article.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.gyf.barlibrary.ImmersionBar;
import com.torrerel.commonbase.util.CacheManager;
import com.torrerel.commonbase.util.DensityUtils;
import com.torrerel.commonbase.util.EventTracker;
import com.torrerel.commonbase.util.gson.GsonUtils;
import com.torrerel.commonbase.view.tablayout.ScaleTabLayout;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.article.adapter.ArticleFuncAdapter;
import com.torrerel.zcqapp.article.model.AdvertGroupRM;
import com.torrerel.zcqapp.article.model.ArticleConfig;
import com.torrerel.zcqapp.article.view.ProgressView;
import com.torrerel.zcqapp.article.viewmodel.ArticleFuncVM;
import com.torrerel.zcqapp.base.AppPreferences;
import com.torrerel.zcqapp.base.TextMatcher;
import com.torrerel.zcqapp.base.adapter.TabFragmentAdapter;
import com.torrerel.zcqapp.base.image.ImageLoader2;
import com.torrerel.zcqapp.base.retrofit.CustomerObserver;
import com.torrerel.zcqapp.base.retrofit.RetrofitManager;
import com.torrerel.zcqapp.base.ui.BaseFragment;
import com.torrerel.zcqapp.main.MainActivity;
import com.torrerel.zcqapp.postmanage.ui.PostSearchActivity;
import com.torrerel.zcqapp.users.UserManager;
import com.torrerel.zcqapp.users.model.AdverEntityModel;
import com.torrerel.zcqapp.users.model.ConfigBySiteModel;
import com.torrerel.zcqapp.utils.ClickUtils;
import com.torrerel.zcqapp.webview.WebViewActivity;
import com.torrerel.zcqapp.webview.beans.CountHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Handles clicks on the country and search layouts, with a fast-click guard shared by both.
 */
public class ArticleFragment extends BaseFragment implements View.OnClickListener {
    LinearLayout countryLayout;
    TextView countryTextView;
    ImageView countryImageView;
    LinearLayout searchLayout;
    ImageView vipImageView;

    RecyclerView funcRecyclerView;
    ArticleFuncAdapter funcAdapter;
    /**
     * The adapter is built over this same list, and loadFuncAdverts clears and refills it in
     * place; a size above 4 both shows the progress bar and lets scrolling advance it.
     */
    ArrayList<ArticleFuncVM> funcList = new ArrayList<>();
    ProgressView progressView;

    ScaleTabLayout scaleTabLayout;
    ViewPager viewPager;

    /**
     * The titles pair by index with the fragments list built in initView; the length also sets the
     * offscreen page limit.
     */
    String[] tabTitles = {"推荐", "视频", "专题"};

    /**
     * Index 0 must stay the ArticleRecommendFragment, because showCountryName looks only at that
     * slot.
     */
    ArrayList<Fragment> fragments = new ArrayList<>();
    TabFragmentAdapter pagerAdapter;

    /**
     * Holds the selected country: "-1" by default, read from preferences on first visibility,
     * replaced by the picker result, and passed on as the recommend child's channelId.
     */
    String countryId;

    private LinearLayout titleLayout;

    private LinearLayout operateLocationLayout;

    /**
     * Second timestamps for this instance; each onResume appends one enter time and each onPause
     * one leave time, and the whole list is rewritten to the cache each time, replacing the cached
     * value.
     */
    private ArrayList<Long> enterTimes = new ArrayList<>();
    private ArrayList<Long> leaveTimes = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs in onCreate, before this instance's first onResume overwrites "article_enter_time",
        // so it still reads the times cached by an earlier instance.
        trackDuration();
        trackPageView();
    }

    /**
     * Static, so one value is shared by every instance; it starts at 0 and follows the selected
     * ViewPager page.
     */
    public static int currentTabIndex = 0;

    /**
     * 页面浏览统计
     */
    private void trackPageView(){
        // Sends one page-view event each time the fragment is created.
        Map<String, Object> attrs = new HashMap<>();
        attrs.put("zcqPageName", "首页");
        EventTracker.track("appPageView", attrs);

    }

    /**
     * 埋点统计时间
     */
    private void trackDuration(){
        try {
            // Enter and leave times are paired by index, with the loop bounded by the leave list;
            // for enter [100, 500] and leave [160, 520] the total is 60 + 20 = 80 seconds.
            CacheManager cacheManager = CacheManager.get(getBaseActivity());
            // A missing cache key counts as no time for that page. A value of another type throws
            // inside this try, and the catch then drops all DurationTrack events for this launch.
            ArrayList<Long> seekJobEnterTimes = (ArrayList<Long>) cacheManager.getAsObject("seekjob_enter_time");
            ArrayList<Long> seekJobLeaveTimes = (ArrayList<Long>) cacheManager.getAsObject("seekjob_leave_time");

            ArrayList<Long> enterTimes              = (ArrayList<Long>) cacheManager.getAsObject("article_enter_time");
            ArrayList<Long> leaveTimes              = (ArrayList<Long>) cacheManager.getAsObject("article_leave_time");

            int seekJobTotalSeconds = 0;
            for (int i = 0; seekJobLeaveTimes != null && seekJobEnterTimes != null && i < seekJobLeaveTimes.size(); i++){
                long leaveTime = seekJobLeaveTimes.get(i);
                long enterTime = seekJobEnterTimes.get(i);
                seekJobTotalSeconds += (leaveTime - enterTime);
            }

            // The event is sent even when either list is missing, with totalSecond then 0.
            Map<String, Object> job = new HashMap<>(2);
            job.put ("totalSecond", seekJobTotalSeconds);
            job.put ("type", "找工作");
            EventTracker.track("DurationTrack", job);

            int articleTotalSeconds = 0;
            for (int i = 0; leaveTimes != null && enterTimes != null && i < leaveTimes.size(); i++){
                long leaveTime = leaveTimes.get(i);
                long enterTime = enterTimes.get(i);
                articleTotalSeconds += (leaveTime - enterTime);
            }

            // The same pairing sum is reported again for this page's own cached times under a
            // second type value.
            Map<String, Object> attrs = new HashMap<>(2);
            attrs.put("totalSecond", articleTotalSeconds);
            attrs.put("type", "首页");
            EventTracker.track("DurationTrack", attrs);

        }catch (Exception e){
            e.printStackTrace();
        }


    }

    @Override
    protected int getLayoutId() {
        return R.layout.article_fragment;
    }

    @Override
    protected void initView() {
        // Registered once here; the matching unregister is in onDestroy.
        EventBus.getDefault().register(this);
        super.initView();
        countryLayout = (LinearLayout) findViewById(R.id.countryLayout);
        countryTextView = (TextView) findViewById(R.id.countryTextView);
        countryImageView = (ImageView) findViewById(R.id.countryImageView);
        searchLayout = (LinearLayout) findViewById(R.id.searchLayout);
        vipImageView = (ImageView) findViewById(R.id.vipImageView);
        countryLayout.setOnClickListener(this);
        searchLayout.setOnClickListener(this);

        funcRecyclerView = (RecyclerView) findViewById(R.id.funcRecyclerView);
        progressView = (ProgressView) findViewById(R.id.progressView);

        //进度条指示器
        progressView.setIndicatorWidth(DensityUtils.dp2px(mContext, 10));
        // The hex value is ARGB, so the leading 0x4d alpha gives a translucent black.
        progressView.setColor(Color.parseColor("#4d000000"));

        // Horizontal scrolling makes onScrolled report dx, which the progress bar uses.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        funcRecyclerView.setLayoutManager(layoutManager);
        funcAdapter = new ArticleFuncAdapter(getContext(), funcList);
        funcRecyclerView.setAdapter(funcAdapter);

        scaleTabLayout = (ScaleTabLayout) findViewById(R.id.scaleTabLayout);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        // The limit equals the tab count, so all tab fragments stay alive.
        viewPager.setOffscreenPageLimit(tabTitles.length);
        titleLayout = (LinearLayout) findViewById(R.id.article_title_layout);
        operateLocationLayout = (LinearLayout) findViewById(R.id.operate_location_layout);

        // The children are added in tab order, so the pager shows them under the matching titles.
        Fragment articleRecommendFragment = new ArticleRecommendFragment();
        fragments.add(articleRecommendFragment);

        Fragment articleVideoFragment = new ArticleVideoFragment();
        fragments.add(articleVideoFragment);

        Fragment articleSpecialFragment = new ArticleSpecialFragment();
        fragments.add(articleSpecialFragment);

        // The child fragment manager ties the tab fragments to this fragment.
        pagerAdapter = new TabFragmentAdapter(getChildFragmentManager(), tabTitles, fragments);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                currentTabIndex = i;

                //神策统计记录
                Map<String, Object> attrs = new HashMap<>(1);
                // Tab 0 is tracked with the home page name put before its title, while the other
                // tabs are tracked by title alone; for i = 2 the value is just tabTitles[2].
                String categoryName = (i ==0)?"首页"+tabTitles[i]:tabTitles[i];
                attrs.put("type", categoryName);
                EventTracker.track("homePageCategoryDidSelected", attrs);

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        viewPager.setAdapter(pagerAdapter);
        scaleTabLayout.setupWithViewPager(viewPager);

        funcRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Uses the same more-than-4 threshold as loadFuncAdverts; with 4 or fewer entries
                // the bar is hidden and not advanced.
                if (funcList.size() > 4) {
                    progressView.advance(dx);
                }
            }
        });

        try {
            View view = findViewById(R.id.translate_header);
            // ImmersionBar.setTitleBar adjusts the header view for the status bar.
            ImmersionBar.setTitleBar(getBaseActivity(), view);
            int actionBarSize = DensityUtils.dp2px(mContext,50);
            // The title height and the operate area's top margin both get ImmersionBar.getStatusBarHeight(...) plus
            // 50dp. The operate area therefore starts where the title ends.
            titleLayout.getLayoutParams().height = ImmersionBar.getStatusBarHeight(getBaseActivity()) + actionBarSize;
            if(operateLocationLayout.getLayoutParams() instanceof ViewGroup.MarginLayoutParams){
                ((ViewGroup.MarginLayoutParams)operateLocationLayout.getLayoutParams()).topMargin = ImmersionBar.getStatusBarHeight(getBaseActivity()) + actionBarSize;
            }
            // Sits inside the try, so if any layout step above throws, the header config is not
            // loaded.
            loadAdvertConfig();
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    protected void onFragmentFirstVisible() {
        super.onFragmentFirstVisible();
        // Both keys end with the user id, so each user keeps a separate country; with no saved
        // value the id is "-1" and the name is the default global label.
        countryId = AppPreferences.getInstance().getString("key_article_country_id_str" + UserManager.getInstance().getUserId(), "-1");
        String name  = AppPreferences.getInstance().getString("key_article_country_name" + UserManager.getInstance().getUserId(), "全球");
        // Besides setting the label, this assigns countryId to the recommend child and refreshes
        // it, so countryId must be read first.
        showCountryName(name);
        loadFuncAdverts();

        loadVipBanner();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The timestamp is in whole seconds, matching the subtraction in trackDuration.
        long currentTime = System.currentTimeMillis() / 1000;
        enterTimes.add(currentTime);

        //保存进入当前页面的时间
        CacheManager.get(mContext).put("article_enter_time", enterTimes);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The leave time is taken when the new thread runs, not at the exact onPause call.
        new Thread(this::saveLeaveTime).start();
    }

    /**
     * 保存离开当前页面的时间
     */
    private synchronized void saveLeaveTime() {
        // Being synchronized, overlapping saves from quick pause events append and store one at a
        // time.
        long currentTime = System.currentTimeMillis() / 1000;
        leaveTimes.add(currentTime);

        try {
            CacheManager.get(mContext).put("article_leave_time", leaveTimes);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 加载文章相关的配置.
     */
    private void loadAdvertConfig() {
        // Applying the cached style first shows the last known header at once; the reply then
        // caches and reapplies a new style, while an empty reply or an error only removes the
        // cache, leaving the current look until the next apply.
        applyHeaderStyle();  //先应用缓存的样式等
        //拉取修饰当前 Fragment的广告配置
        RetrofitManager.getInstance()
                .getAdvertGroup(7,1)
                .subscribe(new CustomerObserver(mContext) {
                    @Override
                    protected void onSafeNext(Object data) {
                        // The reply is cast to a list of advert groups and handled below.
                        handleAdvertGroups((List<AdvertGroupRM>) data);
                    }

                    protected void handleAdvertGroups(List<AdvertGroupRM> advertGroups){
                        super.onSafeNext(advertGroups);

                        //拆分数据
                        ArrayList<ArticleConfig> list = new ArrayList<>();
                        // Only the first group is read; each of its entities is parsed into an
                        // ArticleConfig, and an entity that fails to parse is skipped while the
                        // rest are kept.
                        if (advertGroups.size() > 0) {
                            AdvertGroupRM article = advertGroups.get(0);
                            if(article != null){
                                for (JsonObject jsonObject : article.entityVos) {
                                    try {
                                        ArticleConfig articleConfig = (ArticleConfig) GsonUtils.parseJsonWithGson(jsonObject.toString(), ArticleConfig.class);
                                        list.add(articleConfig);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }

                        // A non-empty result replaces the cache and is applied right away.
                        if(list.size() > 0){
                            //缓存配置
                            CacheManager.get(mContext).put("article_config", list);
                            applyHeaderStyle();
                        }else{
                            CacheManager.get(mContext).remove("article_config");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        CacheManager.get(mContext).remove("article_config");
                    }
                });
    }

    /**
     *  应用头部配置显示. 包括：颜色值、背景
     */
    private void applyHeaderStyle(){

        try {
            // The cached list must hold at least three entries, in title, operate and tab order;
            // with fewer, a get throws and the catch skips every later step, including the main
            // tab style.
            ArrayList<ArticleConfig> configs = (ArrayList<ArticleConfig>) CacheManager.get(mContext).getAsObject("article_config");
            if(configs != null){
                // With a config the operate area is 107dp tall; the default style below uses
                // 117dp.
                operateLocationLayout.getLayoutParams().height = DensityUtils.dp2px(mContext, 107);
                final ArticleConfig titleConfig = configs.get(0);  //title区域背景及国家文字颜色
                final ArticleConfig operateConfig = configs.get(1);  //运营位背景及指示器颜色
                final ArticleConfig tabConfig = configs.get(2);  //tab背景及文字颜色

                // The divider lines are hidden when image backgrounds are used and shown again for
                // the plain white style.
                findViewById(R.id.header_line1).setVisibility(View.GONE);
                findViewById(R.id.header_line2).setVisibility(View.GONE);

                // Each bitmap loads asynchronously, so each background is set whenever its own
                // callback fires.
                ImageLoader2.loadBitmap(mContext, titleConfig.image, new ImageLoader2.BitmapCallback() {
                    @Override
                    public void onBitmapReady(Bitmap bitmap) {
                        titleLayout.setBackground(new BitmapDrawable(mContext.getResources(), bitmap));
                    }
                });
                ImageLoader2.loadBitmap(mContext, operateConfig.image, new ImageLoader2.BitmapCallback() {
                    @Override
                    public void onBitmapReady(Bitmap bitmap) {
                        operateLocationLayout.setBackground(new BitmapDrawable(mContext.getResources(), bitmap));
                    }
                });
                ImageLoader2.loadBitmap(mContext, tabConfig.image, new ImageLoader2.BitmapCallback() {
                    @Override
                    public void onBitmapReady(Bitmap bitmap) {
                        scaleTabLayout.setBackground(new BitmapDrawable(mContext.getResources(), bitmap));
                    }
                });

                // Color.parseColor throws on a bad color string; the catch then skips the
                // remaining color steps.
                countryTextView.setTextColor(Color.parseColor(titleConfig.nameColor));
                countryImageView.setColorFilter(Color.parseColor(titleConfig.nameColor));
                progressView.setIndicatorColor(Color.parseColor(operateConfig.nameColor));

                for(int i=0; i<scaleTabLayout.getTabCount(); i++){
                    ScaleTabLayout.Tab tab = scaleTabLayout.getTabAt(i);
                    if(tab != null){
                        // Selected and unselected tab text get the same configured color.
                        scaleTabLayout.setTabTextColors(Color.parseColor(tabConfig.nameColor), Color.parseColor(tabConfig.nameColor));
                    }
                }
            }else{
                findViewById(R.id.header_line1).setVisibility(View.VISIBLE);
                findViewById(R.id.header_line2).setVisibility(View.VISIBLE);
                operateLocationLayout.getLayoutParams().height = DensityUtils.dp2px(mContext, 117);
                titleLayout.setBackgroundColor(Color.WHITE);
                operateLocationLayout.setBackgroundColor(Color.WHITE);
                scaleTabLayout.setBackgroundColor(Color.WHITE);
                progressView.setIndicatorColor(ContextCompat.getColor(mContext, R.color.customer_them_color));
            }
            // Runs in both branches, so the main tab bar restyles whether or not a config is
            // cached; the cast assumes the host is MainActivity.
            MainActivity activity = (MainActivity) getBaseActivity();
            activity.getMainTabdicator().applyTabStyle();

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 加载功能块
     */
    private void loadFuncAdverts(){
        // funcList is cleared only when the reply has at least one group, so a reply with no
        // groups keeps the current entries.
        RetrofitManager.getInstance()
                .getAdvertGroup(1)
                .subscribe(new CustomerObserver(getContext()) {
                    @Override
                    protected void onSafeNext(Object data) {
                        handleFuncAdverts((List<AdvertGroupRM>) data);
                    }

                    protected void handleFuncAdverts(List<AdvertGroupRM> advertGroups) {
                        super.onSafeNext(advertGroups);
                        if (advertGroups.size() >= 1) {
                            funcList.clear();
                            for (JsonObject jsonObject : advertGroups.get(0).entityVos) {
                                try{
                                    ArticleFuncVM funcVM = new ArticleFuncVM();
                                    // Each entity becomes an ArticleFuncVM; one that fails to
                                    // parse is skipped.
                                    funcVM.data = (AdverEntityModel) GsonUtils.parseJsonWithGson(jsonObject.toString(), AdverEntityModel.class);
                                    funcList.add(funcVM);
                                }catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            funcAdapter.setFunctions(funcList);

                            if(funcList.size() > 4){
                                progressView.setVisibility(View.VISIBLE);
                                // The range is the visible width against the total content width;
                                // for example, 6 entries give ArticleFuncAdapter.itemWidth * 6.
                                progressView.setRange(funcRecyclerView.getMeasuredWidth(), ArticleFuncAdapter.itemWidth*funcList.size());
                            }else{
                                progressView.setVisibility(View.GONE);
                            }

                        }
                    }
                });
    }

    private void loadVipBanner(){
        RetrofitManager.getInstance()
                .getConfigBySite(10)
                .subscribe(new CustomerObserver(mContext) {
                    @Override
                    protected void onSafeNext(Object data) {
                        handleConfigs((List<ConfigBySiteModel>) data);
                    }

                    protected void handleConfigs(List<ConfigBySiteModel> configs){
                        super.onSafeNext(configs);
                        // A null or empty reply leaves the banner image and its click handler
                        // unchanged.
                        if(configs == null || configs.size() == 0){
                            return;
                        }
                        // Only the first config supplies the link, the title and the icon.
                        final String url = configs.get(0).url;
                        final String title = configs.get(0).name;
                        final String imgUrl = configs.get(0).iconPath;
                        ImageLoader2.loadUrl(mContext, vipImageView, imgUrl);
                        vipImageView.setOnClickListener(view -> openLink(title, url,  view));
                    }

                    private void openLink(String title, String link, View view){
                        // Fast repeat taps are ignored before anything opens.
                        if(ClickUtils.isFastClick()){
                            return;
                        }

                        Intent intent = new Intent(ArticleFragment.this.getContext(), WebViewActivity.class);
                        // The web page receives its title and URL through these two extras.
                        intent.putExtra("h5_TITLE", title);
                        intent.putExtra("h5_url", link);
                        ArticleFragment.this.getBaseActivity().startActivity(intent);

                        Map<String, Object> attrs = new HashMap<>(1);
                        // A null title is tracked as an empty button name.
                        attrs.put("buttonName", title == null ? "" : title);
                        EventTracker.track("zcqHomeEvent", attrs);
                    }
                });
    }

    @Override
    public void onClick(View view) {
        // Fast repeat taps on either header layout are ignored.
        if(ClickUtils.isFastClick()){
            return;
        }
        switch (view.getId()){
            case R.id.countryLayout:{
                // Request code 100 is the case onActivityResult handles for the picker result.
                ArticleCountryActivity.startActivity(getBaseActivity(),countryId,100);
                JSONObject jsonObject = new JSONObject();
                // The country edit event is sent with an empty JSON payload.
                EventTracker.track( "homePageEditCountry",jsonObject);
                break;}
            case R.id.searchLayout:{
                Intent intent = new Intent(getContext(), PostSearchActivity.class);
                getBaseActivity().startActivity(intent);

                Map<String, Object> attrs = new HashMap<>(1);
                attrs.put("buttonName", "搜索");
                EventTracker.track("zcqHomeEvent", attrs);
                break;}
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPullRefresh(TextMatcher textMatcher){
        // Only the matching tag reloads the function entries, but every TextMatcher event reloads
        // the header config and asks the main tab bar for its config.
        if(textMatcher.matches("tag_article_pullrefresh")){
            loadFuncAdverts();
        }
        try {
            loadAdvertConfig();
            // mContext is cast to MainActivity here, and a failure is caught along with any error
            // from the config reload.
            MainActivity activity = (MainActivity) mContext;
            activity.getMainTabdicator().getTabConfig();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefresh(CountHolder countHolder){
        int start = countHolder.count;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initView.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result is handled, and only for request code 100 from the country picker.
        if(resultCode == Activity.RESULT_OK){
            switch (requestCode){
                case 100:{
                    countryId = data.getStringExtra("id");
                    String name = data.getStringExtra("name");

                    //保存国家选择信息
                    AppPreferences.getInstance().putString("key_article_country_id_str" + UserManager.getInstance().getUserId(), countryId);
                    AppPreferences.getInstance().putString("key_article_country_name" + UserManager.getInstance().getUserId(), name);

                    // countryId is assigned above, before this call hands it to the recommend
                    // child.
                    showCountryName(name);
                    break;}
            }
        }
    }

    private void showCountryName(String name){
        // The text view can still be null if this runs before initView.
        if(countryTextView != null){
            countryTextView.setText(name);
        }

        //刷新首页数据
        if(fragments != null && !fragments.isEmpty()){
            Fragment fragment = fragments.get(0);
            if(fragment instanceof ArticleRecommendFragment){
                ((ArticleRecommendFragment)(fragments.get(0))).channelId = countryId;
                ((ArticleRecommendFragment)(fragments.get(0))).refresh();

                //神策统计记录
                Map<String, Object> attrs = new HashMap<>(1);
                attrs.put("name", name);
                EventTracker.track("zcqHomeSelectCountry", attrs);
            }
        }
    }
}
