/*
 * Builds the home screen: a search bar, a configurable top-right icon, a horizontal banner row and
 * a two-tab ViewPager from TabPagerAdapter, all inside a collapsing AppBarLayout. initView looks
 * up the views, wires the listeners, then starts four requests: banners, post headers (handed to
 * PartHeardHelp), states (handed to HotStateHelp) and the icon config. Tab clicks only move the
 * pager, and onPageSelected restyles the tabs and records currentTab. A pull to refresh posts a
 * PageQuery on the default EventBus for the child pages. AppBarExpandEvent posts from those pages
 * expand or collapse the app bar, and the EventBus registration lasts from onCreate to onDestroy.
 */
package com.torrerel.zcqapp.postmanage.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import com.google.android.material.appbar.AppBarLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager.widget.ViewPager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.appcompat.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.sensorsdata.analytics.android.sdk.ScreenAutoTracker;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tendcloud.tenddata.TCAgent;
import com.torrerel.volley.VolleyError;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.ApiUrls;
import com.torrerel.commonbase.util.ToastHelper;
import com.torrerel.zcqapp.base.ZcqApplication;
import com.torrerel.zcqapp.base.net.JsonResponseCallback;
import com.torrerel.zcqapp.base.ui.BaseFragment;
import com.torrerel.zcqapp.base.widget.BaseViewPager;
import com.torrerel.zcqapp.base.widget.VpSwipeRefreshLayout;
import com.torrerel.zcqapp.homepage.ui.HomeHeaderAdapter;
import com.torrerel.zcqapp.main.widget.SearchWhileTitleBar;
import com.torrerel.commonbase.view.SpaceItemDecoration;
import com.torrerel.zcqapp.postmanage.event.AppBarExpandEvent;
import com.torrerel.zcqapp.postmanage.request.AllStateRequest;
import com.torrerel.zcqapp.postmanage.request.PartHeardRequest;
import com.torrerel.zcqapp.postmanage.model.AllStateModel;
import com.torrerel.zcqapp.postmanage.model.HeadModel;
import com.torrerel.zcqapp.postmanage.model.HotStateHelp;
import com.torrerel.zcqapp.postmanage.model.PartHeardHelp;
import com.torrerel.zcqapp.postmanage.model.PartTimeModel;
import com.torrerel.zcqapp.postmanage.query.PageQuery;
import com.torrerel.zcqapp.postmanage.request.UrlTextRequest;
import com.torrerel.zcqapp.postmanage.widget.BasterRecyclerview;
import com.torrerel.zcqapp.users.request.AdvertisementRequest;
import com.torrerel.zcqapp.users.model.AdvertisementModel;
import com.torrerel.zcqapp.utils.ClickUtils;
import com.torrerel.commonbase.util.EventTracker;
import com.torrerel.zcqapp.webview.WebViewActivity;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implementing ScreenAutoTracker lets the Sensors SDK read this page's name and properties from
 * getScreenUrl and getTrackProperties.
 */
public class IndexFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, ScreenAutoTracker {

    private BaseViewPager viewPager;
    private ImageView overflowImage;
    private TextView recommendTab, abroadTab;
    private View recommendIndicator, abroadIndicator;
    //主搜索布局
    private SearchWhileTitleBar searchTitleBar;
    //广告
    private BasterRecyclerview headerRecyclerView;
    //刷新
    private VpSwipeRefreshLayout swipeRefreshLayout;

    private AppBarLayout appBarLayout;
    /**
     * Its contents are cleared and refilled by loadAdvertisement's updateUI.
     */
    private HomeHeaderAdapter headerAdapter;
    /**
     * Holds 1 for the recommend page and 2 for the abroad page, not the pager index. onRefresh
     * sends it in a PageQuery, and RecommendedFragment reloads only for 1.
     */
    private int currentTab = 1;
    /**
     * Shared accumulator: loadPostList appends to partList and loadAllStates appends to stateList,
     * and neither list is cleared anywhere in this class.
     */
    private HeadModel postData = new HeadModel();

    //右上角图标跳转的url
    private String secretaryUrl = "";


    public static IndexFragment newInstance(Context context) {
        IndexFragment fragment = new IndexFragment();
        fragment.setContext(context);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy, so onRefreshEvent gets AppBarExpandEvent posts
        // for the fragment's whole lifetime.
        EventBus.getDefault().register(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_page_layout;
    }


    @Override
    protected void initView() {
        super.initView();
        searchTitleBar = (SearchWhileTitleBar) findViewById(R.id.main_search);
        // Logs the click to both trackers, then opens PostSearchActivity; the toolbar's navigation
        // listener below repeats the same steps.
        searchTitleBar.setImageSearchView(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                //统计
                EventTracker.onEvent("C端首页", "搜索页点击", 100030, null);
                EventTracker.track("CorePageButtonClick", buildTrackParams("button_name", "搜索点击"));
                Intent intent = new Intent(getBaseActivity(), PostSearchActivity.class);
                getBaseActivity().startActivity(intent);
                SensorsDataAPI.sharedInstance().setViewID(v, "Home_SearchJob");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });


        overflowImage = (ImageView) findViewById(R.id.overFlow_Image);
        overflowImage.setOnClickListener(this);


        //tab标签
        recommendTab = (TextView) findViewById(R.id.view_tuijian);
        recommendTab.setOnClickListener(this);
        recommendIndicator = findViewById(R.id.tui_view);

        abroadTab = (TextView) findViewById(R.id.view_abroad);
        abroadTab.setOnClickListener(this);
        abroadIndicator = findViewById(R.id.abroda_view);


        headerRecyclerView = (BasterRecyclerview) findViewById(R.id.header_recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getBaseActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        headerRecyclerView.setLayoutManager(layoutManager);
        // Focus and nested scrolling are switched off so the banner row neither takes focus nor
        // passes its horizontal drags on to the enclosing CoordinatorLayout.
        headerRecyclerView.setFocusable(false);
        headerRecyclerView.setFocusableInTouchMode(false);
        headerRecyclerView.setNestedScrollingEnabled(false);
        headerAdapter = new HomeHeaderAdapter(getBaseActivity());
        headerRecyclerView.setAdapter(headerAdapter);
        headerRecyclerView.addItemDecoration(new SpaceItemDecoration(14, 0));


        viewPager = (BaseViewPager) findViewById(R.id.baseViewpager);
        // The child fragment manager makes the pager's pages nested fragments of this one.
        TabPagerAdapter adapter = new TabPagerAdapter(getBaseActivity(), getChildFragmentManager(), viewPager);
        viewPager.setAdapter(adapter);
        // Page 0 is the recommend page. The offscreen limit keeps up to two pages on each side of
        // the current one alive, so switching tabs does not rebuild them.
        viewPager.setCurrentItem(0);
        viewPager.setOffscreenPageLimit(2);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int position) {
                // Position 0 maps to currentTab 1 and any other position maps to 2. Styling
                // happens here rather than in onClick, so a swipe and a tab click give the same
                // result.
                if (position == 0) {
                    recommendTab.setTextColor(getResources().getColor(R.color.master_card_color));
                    abroadTab.setTextColor(getResources().getColor(R.color.master_text_color_3));
                    abroadIndicator.setVisibility(View.INVISIBLE);
                    recommendIndicator.setVisibility(View.VISIBLE);
                    currentTab = 1;
                } else {
                    abroadTab.setTextColor(getResources().getColor(R.color.master_card_color));
                    recommendTab.setTextColor(getResources().getColor(R.color.master_text_color_3));
                    abroadIndicator.setVisibility(View.VISIBLE);
                    recommendIndicator.setVisibility(View.INVISIBLE);
                    currentTab = 2;
                }

                // Resizes the pager to fit the newly selected page, so the scrolling layout works
                // with that page's height.
                measureCurrentView(position);

            }
        });


        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        getBaseActivity().setSupportActionBar(toolbar);
        // Like the search icon handler, this opens search.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                //统计
                EventTracker.onEvent("C端首页", "搜索页点击", 100030, null);
                EventTracker.track("CorePageButtonClick", buildTrackParams("button_name", "搜索点击"));

                Intent intent = new Intent(getBaseActivity(), PostSearchActivity.class);
                getBaseActivity().startActivity(intent);
                SensorsDataAPI.sharedInstance().setViewID(v, "Home_SearchJob");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        appBarLayout = (AppBarLayout) findViewById(R.id.app_bar);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // verticalOffset is 0 when the app bar is fully expanded and negative while it
                // collapses. Pull to refresh is therefore enabled only at the very top, so the
                // pull gesture does not compete with scrolling the app bar.
                if (verticalOffset >= 0) {
                    //表示顶部
                    swipeRefreshLayout.setEnabled(true);
                } else {
                    swipeRefreshLayout.setEnabled(false);
                }
            }
        });

        swipeRefreshLayout = (VpSwipeRefreshLayout) findViewById(R.id.swipe_Refreshlayout);
        swipeRefreshLayout.setOnRefreshListener(this);
        // The spinner scales in and moves from -20 to 100 pixels, measured from the top.
        swipeRefreshLayout.setProgressViewOffset(true, -20, 100);
        swipeRefreshLayout.setColorSchemeResources(R.color.master_them_color, R.color.red_packet_color, R.color.intention_grey_color, R.color.company_level_color);

        //加载广告
        loadAdvertisement();

        // The four loads here are independent: none waits for another, so they may finish in any
        // order.
        loadPostList();

        loadAllStates();

        //加载右上角图标
        loadSecretaryIcon();

    }


    /**
     * Parses each "data" entry into a PartTimeModel, appends it to postData.partList and hands
     * that list to PartHeardHelp. A repeated successful load appends the same entries again.
     */
    private void loadPostList() {
        PartHeardRequest asyncRequest = new PartHeardRequest();
        getNetUtil().request(asyncRequest, new JsonResponseCallback() {
            ArrayList<Object> items;

            @Override
            public void parseJson(JSONObject jsonObject, boolean fromResponseCache) throws Exception {
                super.parseJson(jsonObject, fromResponseCache);
                // Only a 200 code is parsed, so on any other code postData and PartHeardHelp are
                // left unchanged.
                if (mCode == 200) {
                    items = new ArrayList<>();
                    // getJSONArray throws JSONException when "data" is missing or is not an array,
                    // and the exception leaves through parseJson's throws clause.
                    JSONArray dataArray = jsonObject.getJSONArray("data");
                    if (dataArray != null) {
                        for (int i = 0; i < dataArray.length(); i++) {
                            PartTimeModel partHeardModel = new PartTimeModel(dataArray.optJSONObject(i));
                            postData.partList.add(partHeardModel);
                            items.add(postData);
                        }
                        // The list handed over is postData.partList itself, so later loads append
                        // to what PartHeardHelp already holds.
                        PartHeardHelp.getInstance().setPartList(postData.partList);
                    }
                }
            }
        });
    }


    /**
     * postData.stateList grows across calls. HotStateHelp, though, gets a new list holding only
     * this response's models. getJSONObject throws if an element is not an object.
     */
    private void loadAllStates() {
        AllStateRequest asyncRequest = new AllStateRequest();
        getNetUtil().request(asyncRequest, new JsonResponseCallback() {
            private ArrayList<Object> items;
            private ArrayList<AllStateModel> list;

            @Override
            public void parseJson(JSONObject jsonObject, boolean fromResponseCache)
                    throws Exception {
                super.parseJson(jsonObject, fromResponseCache);
                // On a non-200 code neither postData nor HotStateHelp changes.
                if (mCode == 200) {
                    items = new ArrayList<>();
                    list = new ArrayList<>();
                    // optJSONArray returns null when "data" is missing, so in that case nothing is
                    // added.
                    JSONArray allState = jsonObject.optJSONArray("data");
                    if (allState != null) {
                        for (int i = 0; i < allState.length(); i++) {
                            AllStateModel model = new AllStateModel(allState.getJSONObject(i));
                            postData.stateList.add(model);
                            items.add(postData);
                            list.add(model);
                        }
                        HotStateHelp.getmIntance().setmStateModels(list);
                    }
                }
            }
        });


    }


    /**
     * Uses the activity's netUtil rather than getNetUtil(). parseJson chooses the banner model and
     * updateUI shows or hides the row.
     */
    private void loadAdvertisement() {
        AdvertisementRequest asyncRequest = new AdvertisementRequest();
        getBaseActivity().netUtil.request(asyncRequest, new JsonResponseCallback() {
            // Starts as an empty default instance, so it is never null. If no record qualifies,
            // updateUI checks this default's list.
            AdvertisementModel advertisementModel = new AdvertisementModel();
            ArrayList<Object> items;


            @Override
            public void parseJson(JSONObject jsonObject, boolean fromResponseCache) throws Exception {
                super.parseJson(jsonObject, fromResponseCache);
                if (mCode == 200) {

                    items = new ArrayList<>();
                    JSONObject dataObject = jsonObject.optJSONObject("data");
                    if (dataObject != null) {
                        JSONArray records = dataObject.optJSONArray("records");
                        if (records != null) {
                            for (int i = 0; i < records.length(); i++) {
                                // The last record of type 1 wins. For example, records typed [2,
                                // 1, 1] leave the third record in advertisementModel.
                                // getJSONObject throws if a record is not an object.
                                AdvertisementModel model = new AdvertisementModel(records.getJSONObject(i), "C端首页运营位");
                                if (model.getType() == 1) {
                                    advertisementModel = model;
                                }
                            }
                        }
                    }
                }

            }

            @Override
            public void updateUI(String errormsg, boolean netError) {
                super.updateUI(errormsg, netError);

                if (mCode == 200) {
                    // The row is shown only when the chosen model has entries. clear() runs first,
                    // so a repeated load replaces the banners instead of appending them.
                    if (advertisementModel != null && advertisementModel.advertEntityList.size() > 0) {
                        headerAdapter.clear();
                        headerAdapter.addData(advertisementModel.advertEntityList);
                        headerRecyclerView.setVisibility(View.VISIBLE);
                    } else {
                        headerRecyclerView.setVisibility(View.GONE);
                    }

                } else {
                    // A non-200 code shows the server message and leaves the banner row's
                    // visibility as it was.
                    ToastHelper.getInstance().setText(message).show();
                }

            }

            @Override
            public void onError(VolleyError error) {
                super.onError(error);
            }
        });
    }


    /**
     * 获取右上角图标和链接地址
     */

    private void loadSecretaryIcon() {
        UrlTextRequest asyncRequest = new UrlTextRequest(ApiUrls.HOME_SECRETARY_CONFIG);
        getNetUtil().request(asyncRequest, new JsonResponseCallback() {
            String iconUrl;

            @Override
            public void parseJson(JSONObject jsonObject, boolean fromResponseCache) throws Exception {
                super.parseJson(jsonObject, fromResponseCache);
                if (mCode == 200) {
                    JSONArray jsonArray = jsonObject.optJSONArray("data");
                    if (jsonArray != null && jsonArray.length() > 0) {

                        // Only the first config entry is read; any others are ignored.
                        JSONObject object = jsonArray.optJSONObject(0);
                        if (object != null) {
                            iconUrl = object.optString("icon");
                            // Written straight to the fragment field during parsing, before
                            // updateUI runs, so the click target changes even when no icon is
                            // shown.
                            secretaryUrl = object.optString("url");

                        }
                    }
                }
            }

            @Override
            public void updateUI(String errormsg, boolean netError) {
                super.updateUI(errormsg, netError);
                if (mCode == 200) {
                    // If "data" was missing or empty, iconUrl stays null and isEmpty hides the
                    // icon. optString turns a JSON null into the text "null", which is also
                    // treated as no icon. On a non-200 code visibility is left unchanged.
                    if (TextUtils.isEmpty(iconUrl) || iconUrl.equals("null")) {
                        overflowImage.setVisibility(View.GONE);
                    } else {
                        overflowImage.setVisibility(View.VISIBLE);
                        Glide.with(getBaseActivity()).load(iconUrl).into(overflowImage);
                    }
                }
            }
        });
    }


    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        // A fast repeat click is still reported to the Sensors helper but otherwise does nothing.
        if (ClickUtils.isFastDoubleClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        // Tab clicks only change the pager item; the styling and currentTab follow through
        // onPageSelected.
        if (v == recommendTab) {
            viewPager.setCurrentItem(0);
            //统计打点
            EventTracker.track("homePageCategoryDidSelected", buildTrackParams("type", "recommend"));

        } else if (v == abroadTab) {
            viewPager.setCurrentItem(1);
            EventTracker.track("homePageCategoryDidSelected", buildTrackParams("type", "haiwaizhipin"));
        } else if (v == overflowImage) {
            Intent intent = new Intent(getBaseActivity(), WebViewActivity.class);
            intent.putExtra("h5_url", secretaryUrl);
            intent.putExtra("H5_SHARE", false);
            startActivity(intent);
            EventTracker.track("homePageGotoSecretary", buildTrackParams("url", secretaryUrl));
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(v);

    }


    /**
     * 动态改变viewpager 高度
     */
    private void measureCurrentView(int position) {

        // Takes the height from the last measure pass of the pager child at this index. The cast
        // below requires the pager's layout params to be CoordinatorLayout.LayoutParams.
        int viewHeight = viewPager.getChildAt(position).getMeasuredHeight();

        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) viewPager.getLayoutParams();
        params.height = viewHeight;
        viewPager.setLayoutParams(params);

    }


    @Override
    protected void onRealResume() {
        super.onRealResume();
        // Paired with onPageEnd in onRealPause under the same page name, so TCAgent times this
        // screen between the two calls.
        TCAgent.onPageStart(ZcqApplication.instance(), "C端首页");
    }

    @Override
    protected void onRealPause() {
        super.onRealPause();
        TCAgent.onPageEnd(ZcqApplication.instance(), "C端首页");
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public String getScreenUrl() {
        // A fixed name reported to the Sensors auto-tracker for this screen.
        return "IndextFragment";
    }

    @Override
    public JSONObject getTrackProperties() throws JSONException {
        return EventTracker.buildPageProperties("C端首页", "首页");
    }

    /**
     * For example, buildTrackParams("type", "recommend") gives page_title "C端首页", type
     * "recommend", $title "recommend" and $screen_name "C端首页". A JSONException is printed, and the
     * object is returned with whatever keys were put before it.
     */
    private JSONObject buildTrackParams(String key, String value) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("page_title", "C端首页");
            jsonObject.put(key, value);
            jsonObject.put("$title", value);
            jsonObject.put("$screen_name", "C端首页");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }


    @Override
    public void onRefresh() {
        // Acts only while the layout reports an active refresh. The spinner stops right after the
        // post and does not wait for a reload. For example, on the abroad tab PageQuery(2) is
        // posted and RecommendedFragment ignores it.
        if (swipeRefreshLayout.isRefreshing()) {
            EventBus.getDefault().post(new PageQuery(currentTab));
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    @Subscribe
    public void onRefreshEvent(AppBarExpandEvent event) {
        // Any state other than 1 collapses the app bar. RecommendedFragment posts state 1 from its
        // back-to-top button.
        if (event.state == 1) {//展开
            appBarLayout.setExpanded(true);
        } else {
            appBarLayout.setExpanded(false);
        }
    }
}
