/*
 * Drives the job-seeker home screen: setting up the view asks for location permission, starts the
 * auto-playing banner, wires the collapsing-toolbar fade and sends three requests (banners, two
 * floating top icons, part-time heads). Pull-to-refresh posts a StatusHolder on the EventBus,
 * reloads the banner and both child layouts, and the spinner stops when a StatusHolder whose
 * status is not 1 reaches onRefreshSuccess. City updates, from location fixes or other senders,
 * arrive as TimedTagEvent in onRefreshCity, which updates the label and caches the city in
 * AppPreferences. Job-type editing goes to HopePostActivity with request code 3 and returns
 * through onActivityResult, which rewrites the cached resume's posts and submits them. EventBus
 * registration is held from onCreate to onDestroy, so the subscriber methods run only in that
 * window.
 */
package com.torrerel.zcqapp.main.home;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.amap.api.location.AMapLocation;
import com.bumptech.glide.Glide;
import com.google.android.material.appbar.AppBarLayout;
import com.youth.banner.loader.ImageLoader;
import com.torrerel.commonbase.util.StatusBarUtil;
import com.torrerel.commonbase.util.StringUtils2;
import com.torrerel.commonbase.util.EventTracker;
import com.torrerel.commonbase.util.ToastUtils;
import com.torrerel.commonbase.util.gson.GsonUtils;
import com.torrerel.commonbase.util.LocationHelper;
import com.torrerel.commonbase.util.PermissionConstants;
import com.torrerel.commonbase.view.Banner;
import com.torrerel.commonbase.view.ViewPagerIndicator;
import com.google.android.material.tabs.TabLayout;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.net.JsonResponseCallback;
import com.torrerel.zcqapp.base.ApiConstants;
import com.torrerel.zcqapp.base.PostListConfig;
import com.torrerel.zcqapp.base.AppPreferences;
import com.torrerel.zcqapp.base.ui.BaseFragment;
import com.torrerel.zcqapp.base.image.ImageLoader2;
import com.torrerel.zcqapp.communal.ui.AllStateActivity;
import com.torrerel.zcqapp.communal.ui.PostInfoActivity;
import com.torrerel.zcqapp.jobpreferences.holder.CategoryPlaceholder;
import com.torrerel.zcqapp.jobpreferences.ui.HopePostActivity;
import com.torrerel.zcqapp.main.model.CodeHolder;
import com.torrerel.zcqapp.main.model.StatusHolder;
import com.torrerel.zcqapp.main.adapter.HomePostPagerAdapter;
import com.torrerel.zcqapp.main.request.PositionRequest;
import com.torrerel.zcqapp.main.model2.BannerModel;
import com.torrerel.zcqapp.applyjob.widget.ResumeDetailHolder;
import com.torrerel.zcqapp.newresume.model.ResumeDetailSM;
import com.torrerel.zcqapp.postmanage.model.HeadModel;
import com.torrerel.zcqapp.postmanage.model.PartHeardHelp;
import com.torrerel.zcqapp.postmanage.model.PartTimeModel;
import com.torrerel.zcqapp.postmanage.request.RawUrlRequest;
import com.torrerel.zcqapp.postmanage.request.TertiaryEndpointRequest;
import com.torrerel.zcqapp.postmanage.ui.PostSearchActivity;
import com.torrerel.zcqapp.register.model.FirstResumeModel;
import com.torrerel.zcqapp.users.UserManager;
import com.torrerel.zcqapp.users.event.BaseEvent;
import com.torrerel.zcqapp.users.event.TimedTagEvent;
import com.torrerel.zcqapp.users.model.PostTagModel;
import com.torrerel.zcqapp.users.ui.AuthAllCityActivity;
import com.torrerel.zcqapp.users.ui.OperateActivity;
import com.torrerel.zcqapp.utils.ClickUtils;
import com.torrerel.zcqapp.utils.DensityUtils;
import com.torrerel.zcqapp.webview.WebViewActivity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as click handler for the views wired in initView and as the refresh listener, so onClick
 * and onRefresh are the UI entry points.
 */
@Deprecated
public class HomePageFragment extends BaseFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Last known city name, written by both onLocationResult and onRefreshCity and shown in
     * locationText.
     */
    public String city;
    private SwipeRefreshLayout swipeRefreshLayout;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private HomePostPagerAdapter postAdapter;
    private Banner banner;
    private ViewPagerIndicator indicator;
    private TextView locationText;
    private ImageView cityUpIcon;
    private LinearLayout searchLayout;
    private OperateLocationLayout operateLocationLayout;
    private CountryPostLayout countryPostLayout;
    private ImageView overFlowImage;
    private ImageView bestWishesImage;
    /**
     * Target pages for the two floating icons, filled by loadTopIcons from the first and second
     * response entries; onClick passes whatever value they hold at tap time, which is the empty
     * string until that request succeeds.
     */
    private String secretaryUrl = "";
    private String redPackageUrl = "";
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_page;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Pairs with the unregister in onDestroy; the @Subscribe methods below are only called
        // while this registration is active.
        EventBus.getDefault().register(this);
    }

    /**
     * Binds every view the callbacks touch before sending any request, so responses that arrive
     * later find their views set.
     */
    @Override
    protected void initView() {
        super.initView();
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_Refreshlayout);
        tabLayout = (TabLayout) findViewById(R.id.tablayout);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        banner = (Banner) findViewById(R.id.main_banner_viewpager);
        indicator = (ViewPagerIndicator) findViewById(R.id.view_pager_indicator);
        locationText = (TextView) findViewById(R.id.tv_home_page_location);
        TextView searchButton = (TextView) findViewById(R.id.tv_home_page_search);
        locationText.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_home_page_edit)).setOnClickListener(this);
        operateLocationLayout = (OperateLocationLayout) findViewById(R.id.operate_location_layout);
        countryPostLayout = (CountryPostLayout) findViewById(R.id.country_post_layout);
        overFlowImage = (ImageView) findViewById(R.id.overFlow_Image);
        overFlowImage.setOnClickListener(this);
        bestWishesImage = (ImageView) findViewById(R.id.best_wishesFlow_Image);
        bestWishesImage.setOnClickListener(this);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(getBaseActivity(), R.color.master_them_color));
        // Keeps up to five pages on each side of the current one alive, so switching between job
        // tabs does not rebuild them.
        viewPager.setOffscreenPageLimit(5);
        cityUpIcon = (ImageView) findViewById(R.id.ic_home_page_city_up);
        searchLayout = (LinearLayout) findViewById(R.id.ll_search_layout);

        // Starts the permission flow that, once granted, leads to a location fix and a
        // TimedTagEvent for this fragment.
        requestLocationPermission();

        initBanner();
        setupToolbar();
        loadTopIcons();

        loadPartTimeHeads();
    }

    /**
     * The toolbar starts white at alpha 0, fully see-through over the banner, and fades in as the
     * app bar collapses.
     */
    private void setupToolbar() {
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(Color.WHITE);
        toolbar.getBackground().setAlpha(0);
        AppBarLayout appBarLayout = (AppBarLayout) findViewById(R.id.app_bar);
// 状态栏占位视图高度设为状态栏高度
        if (Build.VERSION.SDK_INT >= 20) {
            final View statusBarHeightView = findViewById(R.id.view_status_bar_height);
            int statusBarHeight = StatusBarUtil.getStatusBarHeight(getContext());
            statusBarHeightView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight));
            toolbar.setPadding(0, 0, 0, DensityUtils.dp2px(10f));
        }
//        透明度
        appBarLayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout1, offset) -> updateToolbarAlpha(toolbar, appBarLayout1, offset));
    }

    /**
     * The offset is 0 when the app bar is fully expanded and negative as it collapses, and its
     * absolute value in pixels is used directly as the alpha. Example: offset -100 gives alpha 100
     * with white text; offset -300 gives 300 > 255, so the toolbar goes opaque with black text and
     * a black-tinted arrow.
     */
    private void updateToolbarAlpha(Toolbar toolbar, AppBarLayout appBarLayout, int offset) {
        float dis = Math.abs(offset * 1f);
        // Refresh is allowed only when the app bar is fully expanded, so a pull-down on a
        // collapsed bar scrolls it back rather than refreshing.
        swipeRefreshLayout.setEnabled(offset >= 0);

        if (dis > 255) {
            locationText.setTextColor(Color.BLACK);
            cityUpIcon.setColorFilter(Color.BLACK);
            searchLayout.setBackgroundResource(R.drawable.shape_fafafa_round_bg);
            toolbar.getBackground().setAlpha(255);
        } else {
            locationText.setTextColor(Color.WHITE);
            cityUpIcon.setColorFilter(null);
            searchLayout.setBackgroundResource(R.drawable.shape_white_round_bg);
            toolbar.getBackground().setAlpha((int) dis);
        }

    }

    /**
     * Banner items are BannerModel objects, not URLs; the loader draws their iconUrl and ignores
     * any other type. Items arrive later through loadBanners, and pages turn every 4000 ms.
     */
    private void initBanner() {
        banner.setBannerStyle(0);
        banner.setImageLoader(new ImageLoader() {
            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {
                if (path instanceof BannerModel) {
                    ImageLoader2.loadUrl(imageView, ((BannerModel) path).iconUrl);
                }
            }
        });

        banner.setOnBannerListener(index -> onBannerClick(index));
        banner.setDelayTime(4000);
        banner.start();
        loadBanners();
    }

    /**
     * The list from getImageUrls is the BannerModel list handed to setImages in loadBanners, so
     * the index maps straight to a model. Returns early when there are no items, the model has no
     * type, or the fragment has no context. Three analytics events are sent before navigation, the
     * first with a 1-based position, so index 0 becomes "sy_banner_1".
     */
    private void onBannerClick(int index){
        List imageUrls = banner.getImageUrls();
        if (imageUrls == null || imageUrls.size() == 0) return;
        BannerModel model = (BannerModel) imageUrls.get(index);
        if(TextUtils.isEmpty(model.type)) return;
        Context context = getContext();
        if (context == null) return;
        EventTracker.onEvent(String.format("sy_banner_%s", index + 1), "焦点图");
        EventTracker.track("PositionClick", buildBannerParams(model, index));
        Map<String, Object> eventProperties = new HashMap<>(7);
        eventProperties.put("id", model.id);
        eventProperties.put("type", model.type);
        eventProperties.put("title", model.title);
        eventProperties.put("content", model.content);
        eventProperties.put("url", model.url);
        eventProperties.put("queryStr", model.queryStr);
        eventProperties.put("jobId", model.jobId);
        EventTracker.onEvent("首页", "焦点图", 107, eventProperties);
        Intent intent = new Intent();
        // A type other than these four sends no navigation, but the analytics above have already
        // been sent.
        switch (model.type) {
            case "URL": {
                intent.setClass(context, WebViewActivity.class);
                intent.putExtra("h5_url", model.url);
                intent.putExtra("h5_TITLE", model.title);
                intent.putExtra("H5_CONTENT", model.content);
                intent.putExtra("H5_SHARE", true);
                context.startActivity(intent);
            }
            break;
            case "JOBLIST": {
                intent.setClass(context, OperateActivity.class);
                intent.putExtra("TYPE", 11);
                intent.putExtra("TITLE", model.title);
                intent.putExtra("TITLE_NAME", model.queryStr);
                intent.putExtra("type", "banner");
                context.startActivity(intent);
            }
            break;
            case "JOB":
                // Uses mContext rather than the context checked above.
                PostInfoActivity.startActivity(mContext, model.jobId, "banner");
                break;
            case "COUNTRYLIST": {
                intent.setClass(context, AllStateActivity.class);
                context.startActivity(intent);
            }
            break;
        }
    }

    @Override
    public void onRefresh() {
        // Posts a StatusHolder and reloads the banner and the two child layouts; the spinner is
        // cleared only through onRefreshSuccess.
        swipeRefreshLayout.setRefreshing(true);
        EventBus.getDefault().post(new StatusHolder());
        loadBanners();
        operateLocationLayout.refresh();
        countryPostLayout.refresh();
    }

    /**
     * A status of 1 leaves the spinner running; any other value stops it.
     */
    @Subscribe
    public void onRefreshSuccess(StatusHolder holder) {
        if (holder.status != 1) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Returns at once while postAdapter is null. Code 1 first asks UserManager to reload the
     * resume, then the cached resume's posts become the tabs and the pager goes back to the first
     * page.
     */
    @Subscribe
    public void onRefreshJobTab(CodeHolder holder) {
        if (postAdapter == null)
            return;
        if (holder.code == 1) {
            UserManager.getInstance().reloadResumeDetail();
        }
        ResumeDetailSM resumeDetail = ResumeDetailHolder.getInstance().getResumeDetail();
        postAdapter.setTags(resumeDetail.post);
        viewPager.setCurrentItem(0);
    }

    /**
     * Works in two phases on one callback: parseJson reads the icon and page URLs and downloads
     * each icon as a file through Glide's blocking get() at 200x200, keeping both in callback
     * fields; updateUI then shows or hides the two images. Entry 0 feeds overFlowImage and
     * secretaryUrl, entry 1 feeds bestWishesImage and redPackageUrl.
     */
    private void loadTopIcons() {
        RawUrlRequest request = new RawUrlRequest(ApiConstants.HOME_TOP_ICONS);
        getNetUtil().request(request, new JsonResponseCallback() {
            String firstIcon;
            String secondIcon;
            File firstGif;
            File secondGif;
            @Override
            public void parseJson(JSONObject object, boolean resultOK) throws Exception {
                super.parseJson(object, resultOK);
                if (mCode == 200) {
                    JSONArray array = object.optJSONArray("data");
                    if (array != null) {
                        if(array.length() > 0){
                            JSONObject jsonObject = array.optJSONObject(0);
                            if(jsonObject != null){
                                firstIcon = jsonObject.optString("icon");
                                secretaryUrl = jsonObject.optString("url");
                                firstGif = (File) Glide.with(HomePageFragment.this)
                                        .download(firstIcon)
                                        .submit(200, 200)
                                        .get();
                            }
                        }
                        // With a one-entry array only the first block runs, secondIcon stays null
                        // and updateUI hides bestWishesImage.
                        if(array.length() >= 2){
                            JSONObject jsonObject = array.optJSONObject(1);
                            if(jsonObject != null){
                                secondIcon = jsonObject.optString("icon");
                                redPackageUrl = jsonObject.optString("url");
                                secondGif = (File) Glide.with(HomePageFragment.this)
                                        .download(secondIcon)
                                        .submit(200, 200)
                                        .get();
                            }
                        }
                    }
                }
            }

            @Override
            public void updateUI(String content, boolean resultOK) {
                super.updateUI(content, resultOK);
                if (mCode == 200) {
                    // Visibility follows the icon URL string, not the downloaded file; if
                    // GifDrawable throws IOException, the view stays visible with its previous
                    // drawable.
                    if(StringUtils2.isEmpty(firstIcon)){
                        overFlowImage.setVisibility(View.GONE);
                    }else {
                        overFlowImage.setVisibility(View.VISIBLE);
                        try {
                            pl.droidsonroids.gif.GifDrawable gifDrawable = new pl.droidsonroids.gif.GifDrawable(firstGif);
                            overFlowImage.setImageDrawable(gifDrawable);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if(StringUtils2.isEmpty(secondIcon)){
                        bestWishesImage.setVisibility(View.GONE);
                    }else {
                        bestWishesImage.setVisibility(View.VISIBLE);
                        try {
                            pl.droidsonroids.gif.GifDrawable gifDrawable = new pl.droidsonroids.gif.GifDrawable(secondGif);
                            bestWishesImage.setImageDrawable(gifDrawable);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }
    @Override
    public void onClick(View v) {
        // Drops taps that ClickUtils counts as too fast, so a double tap does not open two
        // screens.
        if (ClickUtils.isFastClick()) {
            return;
        }
        // One Intent is built per click and only the matching branch fills it; an unmatched id
        // leaves it unused.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.tv_home_page_location:
            {
                intent.setClass(getBaseActivity(), AuthAllCityActivity.class);
                intent.putExtra("NATIVE_TYPE", 15);
                startActivity(intent);
                EventTracker.track("homePageEditCity",
                        buildButtonParams("首页编辑城市"));
                break;
            }
            case R.id.tv_home_page_search:
                EventTracker.onEvent("C端首页", "搜索页点击", 100030, null);
                EventTracker.track("CorePageButtonClick",
                        buildPageParams("button_name", "搜索点击"));
                intent.setClass(getBaseActivity(), PostSearchActivity.class);
                getBaseActivity().startActivity(intent);
                break;

            // The red-package page opens with sharing on, while the secretary page below opens
            // with sharing off.
            case R.id.best_wishesFlow_Image:
                intent.setClass(getBaseActivity(), WebViewActivity.class);
                intent.putExtra("h5_url", redPackageUrl);
                intent.putExtra("H5_SHARE", true);
                startActivity(intent);
                EventTracker.track("homeRedPackage",
                        buildPageParams("url", redPackageUrl));
                break;
            case R.id.overFlow_Image:
                intent.setClass(getBaseActivity(), WebViewActivity.class);
                intent.putExtra("h5_url", secretaryUrl);
                intent.putExtra("H5_SHARE", false);
                startActivity(intent);
                EventTracker.track("homePageGotoSecretary",
                        buildPageParams("url", secretaryUrl));
                break;
            case R.id.tv_home_page_edit:
                openPostEditor();
                break;
        }
    }

    /**
     * Public and also reached from the edit button. Turns the cached resume's posts into parallel
     * lists of string ids and names, limits the picker to three choices, and uses request code 3,
     * which onActivityResult matches. With no cached resume it shows a toast and stops.
     */
    public void openPostEditor() {
        FirstResumeModel firstResumeModel = new FirstResumeModel();
        ResumeDetailSM resumeDetail = ResumeDetailHolder.getInstance().getResumeDetail();
        if(resumeDetail == null){
            ToastUtils.show("获取简历信息失败");
            return;
        }

        firstResumeModel.resumeId = resumeDetail.id;
        firstResumeModel.postList = resumeDetail.post;
        ArrayList<String> selectedIds = new ArrayList<>();
        ArrayList<String> selectedNames = new ArrayList<>();
        for (PostTagModel tagModel :
                firstResumeModel.postList) {
            selectedIds.add("" + tagModel.id);
            selectedNames.add(tagModel.name);
        }
        Intent intent = new Intent(getContext(), HopePostActivity.class);
        intent.putExtra("CATEGORY_TYPE_MAX", 3);
        intent.putStringArrayListExtra("post", selectedNames);
        intent.putStringArrayListExtra("postId", selectedIds);
        startActivityForResult(intent, 3);
        EventTracker.track("homePageEditPost",
                buildButtonParams("首页编辑工种"));
    }

    /**
     * A JSONException is printed and the object is returned with whatever had been put before it.
     */
    private JSONObject buildButtonParams(String buttonName) {
        JSONObject params = new JSONObject();
        try {
            params.put("button_name", buttonName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }

    /**
     * The value is stored twice, under the given key and under "$title", next to the fixed page
     * title and screen name.
     */
    private JSONObject buildPageParams(String key, String value) {
        JSONObject params = new JSONObject();
        try {
            params.put("page_title", "C端首页");
            params.put(key, value);
            params.put("$title", value);
            params.put("$screen_name", "C端首页");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }

    /**
     * The list starts empty and is replaced in parseJson, then applied in updateUI; on a non-200
     * code the banner is left as it was. The indicator's page count equals the list size.
     */
    private void loadBanners() {
        PositionRequest request = new PositionRequest();

        getNetUtil().request(request, new JsonResponseCallback() {
            ArrayList<BannerModel> banners = new ArrayList<>();

            @Override
            public void parseJson(JSONObject object, boolean resultOK) throws Exception {
                super.parseJson(object, resultOK);
                if (mCode == 200) {
                    JSONArray array = object.optJSONArray("data");
                    if (array != null) {
                        // When the code is 200 but "data" is missing, updateUI still passes the
                        // initial empty list.
                        banners = GsonUtils.parseJsonArrayWithGson(array.toString(), BannerModel.class);
                    }
                }
            }

            @Override
            public void updateUI(String content, boolean resultOK) {
                super.updateUI(content, resultOK);
                if (mCode == 200) {
                    banner.setImages(banners);
                    indicator.setViewPager(banner.getViewPager(), banners.size());

                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // Unregistering before super.onDestroy stops any further events once the fragment is going
        // away.
        EventBus.getDefault().unregister(this);
        Log.e("", "完蛋了==================");
        super.onDestroy();
    }

    /**
     * Parses each entry into a PartTimeModel, appends it to a single HeadModel and hands that list
     * to the PartHeardHelp singleton; there is no updateUI override, so the singleton is the only
     * output. getJSONArray throws when "data" is missing or not an array, and parseJson passes
     * that exception on.
     */
    private void loadPartTimeHeads() {
        TertiaryEndpointRequest request = new TertiaryEndpointRequest();
        getNetUtil().request(request, new JsonResponseCallback() {
            ArrayList<Object> items;

            private HeadModel headModel = new HeadModel();

            @Override
            public void parseJson(JSONObject json, boolean resultOk) throws Exception {
                super.parseJson(json, resultOk);
                if (mCode == 200) {
                    items = new ArrayList<>();
                    JSONArray array = json.getJSONArray("data");

                    if (array == null) return;

                    for (int i = 0; i < array.length(); i++) {
                        PartTimeModel model = new PartTimeModel(array.optJSONObject(i));
                        headModel.partList.add(model);
                        items.add(headModel);
                    }
                    PartHeardHelp.getInstance().setPartList(headModel.partList);

                }
            }
        });

    }

    @Override
    public void onStart() {
        super.onStart();
        // Autoplay runs only between onStart and onStop, so the banner does not rotate while the
        // fragment is hidden.
        banner.startAutoPlay();
    }

    @Override
    public void onStop() {
        super.onStop();
        banner.stopAutoPlay();
    }

    /**
     * Receives both location results, sent with timestamp 0, and events from other senders; the
     * timestamp is cached as text under the city id key.
     */
    @Subscribe
    public void onRefreshCity(TimedTagEvent event){
        city = event.tag;
        locationText.setText(city);
        saveCityCache("" + event.timestamp, city);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 104 with request code 3 (from openPostEditor) is handled. The id and
        // name lists are read as parallel lists and must be the same length; each id must parse as
        // an int. Example: ids ["12","7"] with names ["A","B"] become tags 12/A and 7/B.
        if (resultCode == 104 && requestCode == 3) {
// 选择工种回调
            ArrayList<String> postNameList = data.getStringArrayListExtra("post");
            ArrayList<String> postIdList = data.getStringArrayListExtra("postId");
            if(postNameList == null || postIdList == null) return;
            ResumeDetailSM resumeDetailSM = ResumeDetailHolder.getInstance().getResumeDetail();
            if (resumeDetailSM == null) return;
            // Clearing first makes the new choice replace the old posts instead of adding to them;
            // the cache changes before the server answers.
            resumeDetailSM.post.clear();
            for (int i = 0; i < postIdList.size(); i++) {
                PostTagModel tag = new PostTagModel();
                tag.id = Integer.parseInt(postIdList.get(i));
                tag.name = postNameList.get(i);
                resumeDetailSM.post.add(tag);
            }
            submitPostChoices(resumeDetailSM, postIdList);
            if (postAdapter != null) {
                postAdapter.setTags(resumeDetailSM.post);
            }
            viewPager.setCurrentItem(0);
        }
    }

    /**
     * Formats the endpoint with the resume id, sends the picks as a list of {id} maps and the
     * salary, comment and departure fields as empty strings. On code 200 it shows a toast, sets
     * the job-setting flag and posts two events for other screens.
     */
    private void submitPostChoices(ResumeDetailSM resumeDetail, ArrayList<String> selectedPosts) {
        if (resumeDetail == null || selectedPosts == null)
            return;

        String url = String.format(ApiConstants.UPDATE_RESUME_POST, resumeDetail.id);
        PostListConfig request = new PostListConfig(url);
        request.addParam("post", buildPostMaps(selectedPosts));
        request.addParam("expectSalary", "");
        request.addParam("expectSalaryHigh", "");
        request.addParam("comment", "");
        request.addParam("goabroadDate", "");

        getNetUtil().request(request, new JsonResponseCallback(1) {
            @Override
            public void updateUI(String content, boolean resultOK) {
                super.updateUI(content, resultOK);
                if (mCode == 200) {
                    ToastUtils.getInstance().setText("提交成功").show();
                    AppPreferences.getInstance().putBoolean("KEY_MINE_JOB_SETTING", true);
                    EventBus.getDefault().post(new CategoryPlaceholder());
                    EventBus.getDefault().post(new BaseEvent());
                }
            }
        });
    }

    /**
     * Example: ["12","7"] becomes [{id:"12"}, {id:"7"}], with ids kept as strings; null or empty
     * input gives an empty list.
     */
    private ArrayList<Map<String, Object>> buildPostMaps(ArrayList<String> mSelectedList) {
        if (mSelectedList == null || mSelectedList.size() == 0)
            return new ArrayList<>();

        ArrayList<Map<String, Object>> data = new ArrayList<>();
        for (int i = 0; i < mSelectedList.size(); i++) {
            Map<String, Object> map = new HashMap<>(1);
            map.put("id", mSelectedList.get(i));
            data.add(map);
        }
        return data;
    }

    /**
     * RxPermissions emits one boolean for the whole location permission group, true only when all
     * of it is granted.
     */
    private void requestLocationPermission() {
        new com.tbruyelle.rxpermissions2.RxPermissions(getBaseActivity())
                .request(PermissionConstants.LOCATION)
                .subscribe(granted -> onLocationPermission(granted));
    }

    /**
     * Denial does nothing here. The listener is set before startLocation so the first fix is not
     * missed.
     */
    private void onLocationPermission(Boolean granted) throws Exception {
        if (granted) {

            LocationHelper.getInstance().setOnLocationListener((aMapLocation, code) -> onLocationResult(aMapLocation, code));
            LocationHelper.getInstance().startLocation();
        }
    }


    /**
     * A fix posts its city as a TimedTagEvent with timestamp 0, which onRefreshCity here handles
     * by updating the label and cache. A null location only sets the failure label, without
     * posting or caching.
     */
    private void onLocationResult(AMapLocation aMapLocation, int code) {
        if (aMapLocation != null) {
            city = aMapLocation.getCity();
            EventBus.getDefault().post(new TimedTagEvent(city, 0L));
        } else {
            locationText.setText("定位失败");
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 1001 is handled; a grant restarts the RxPermissions flow, otherwise a
        // toast is shown.
        if (requestCode == 1001) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                requestLocationPermission();
            } else {
                Toast.makeText(getContext(), "定位失败，申请权限被拒绝", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void saveCityCache(String timestamp, String city) {
        // The location-failure text is cached as an empty name, so it is never stored as a city.
        if (getString(R.string.location_fail).equals(city))
            city = "";

        AppPreferences.getInstance().putString("key_home_page_city_id", timestamp);
        AppPreferences.getInstance().putString("key_home_page_city_name", city);
    }
    /**
     * position_bit keeps the 0-based index, while the event name in onBannerClick uses index + 1.
     */
    private static JSONObject buildBannerParams(BannerModel model, int index) {
        JSONObject eventProperties = new JSONObject();
        try {
            eventProperties.put("page_title", "banner");
            eventProperties.put("position_type", "banner");
            eventProperties.put("position_bit", index);
            eventProperties.put("position_name", model.title);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return eventProperties;
    }
}
