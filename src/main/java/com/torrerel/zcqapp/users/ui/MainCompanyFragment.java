/*
 * Builds a company-side home feed in a pull-to-refresh list whose first row is one shared header
 * object, which several network responses fill in. Banners, then worker dynamics, then
 * advertisements, then the first page of posts load in a chain, each request started from the
 * previous one's success handler, while part-time and state lists load alongside into the same
 * header. Ads with position 5 are kept aside and placed among the posts, and the other ads go
 * before them. A background task advances the header banner each interval unless a touch on the
 * banner pauses it. An event bus subscription raises a post's comment count after an evaluation
 * event.
 */
package com.torrerel.zcqapp.users.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.tendcloud.tenddata.TCAgent;
import com.torrerel.commonbase.util.StatisticsUtil;
import com.torrerel.commonbase.util.ToastHelper;
import com.torrerel.volley.VolleyError;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.ZcqApplication;
import com.torrerel.zcqapp.base.net.BaseAsyncTask;
import com.torrerel.zcqapp.base.net.GuardedHandler;
import com.torrerel.zcqapp.base.net.NetCallback;
import com.torrerel.zcqapp.base.ui.BaseFragment;
import com.torrerel.zcqapp.base.widget.refreshlayout.IVerticalRefreshListener;
import com.torrerel.zcqapp.base.widget.refreshlayout.PullRefreshLayout;
import com.torrerel.zcqapp.base.widget.refreshlayout.BaseCardAdapter;
import com.torrerel.zcqapp.communal.holder.EvaluateModelHolder;
import com.torrerel.zcqapp.egent.ui.MyServiceListActivity;
import com.torrerel.zcqapp.homepage.request.WorkerListRequest;
import com.torrerel.zcqapp.homepage.model.DynamicModel;
import com.torrerel.zcqapp.main.request.PositionRequest;
import com.torrerel.zcqapp.main.model2.BannerModel;
import com.torrerel.zcqapp.postmanage.request.PostListRequest;
import com.torrerel.zcqapp.postmanage.request.TertiaryEndpointRequest;
import com.torrerel.zcqapp.postmanage.request.StateListRequest;
import com.torrerel.zcqapp.postmanage.model.AllStateModel;
import com.torrerel.zcqapp.postmanage.model.HotStateHelp;
import com.torrerel.zcqapp.postmanage.model.PartHeardHelp;
import com.torrerel.zcqapp.postmanage.model.PartTimeModel;
import com.torrerel.zcqapp.postmanage.model.PostListModel;
import com.torrerel.zcqapp.postmanage.ui.PostSearchActivity;
import com.torrerel.zcqapp.postmanage.widget.HeaderCardListener;
import com.torrerel.zcqapp.postmanage.widget.SearchHeaderTitleBar;
import com.torrerel.zcqapp.users.request.AdvertisementRequest;
import com.torrerel.zcqapp.users.model.AdvertisementModel;
import com.torrerel.zcqapp.users.model.CompanyHeadModel;
import com.torrerel.commonbase.util.ClickUtil;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: MainCompanyFragment
 * @Description: B端首页
 */
public class MainCompanyFragment extends BaseFragment implements View.OnClickListener, HeaderCardListener {
    private PullRefreshLayout refreshLayout;
    private MainCompanyAdapter adapter;
    /**
     * Set only in bindHeaderCardview and null until that callback runs; the scroll loop checks for
     * null before using it.
     */
    private MainCompanyCardview headerCardview;
    /**
     * Created and started in initView and cancelled in onDestroy, so it lives as long as the view
     * setup.
     */
    private MainCompanyFragment.AutoScrollTask autoScrollTask;

    /**
     * Ads whose position is not 5, stays null until the first 200 ad response; loadPosts puts them
     * right after the header on each page it builds.
     */
    private ArrayList<Object> adList;
    /**
     * Ads whose position is 5; loadPosts inserts them after the fifth post when a page has more
     * than five posts, otherwise appends them.
     */
    private ArrayList<Object> midAdList;

    /**
     * Milliseconds between automatic banner advances; the loop adds 10 per tick and fires only on
     * exact multiples, so the value must stay a multiple of 10 to ever be reached.
     */
    public final int autoScrollInterval = 4000;

    /**
     * Single header row shared by every callback: banner, dynamic, part-time and state lists all
     * live here, and each list given to the adapter holds this same instance.
     */
    private CompanyHeadModel headModel = new CompanyHeadModel();

    /**
     * Reset to 0 just before each first-page post load.
     */
    private int pageIndex = 0;//岗位页码

    /**
     * Read in initView to choose whether the search bar shows its back button.
     */
    private boolean isHomeTab = false;

    /**
     * The flag is set on the instance before the fragment is attached, so it must be set here for
     * initView to see it.
     */
    public static MainCompanyFragment newInstance(Context context, boolean isHomeTab) {
        MainCompanyFragment fragment = new MainCompanyFragment();
        fragment.setContext(context);
        fragment.isHomeTab = isHomeTab;
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy; onRefreshEvaluate receives events only between
        // the two.
        EventBus.getDefault().register(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_index_layout;
    }

    @Override
    protected void initView() {
        super.initView();
        SearchHeaderTitleBar searchTitle = (SearchHeaderTitleBar) findViewById(R.id.index_search);
        searchTitle.adjustStatusBar(getBaseActivity(), false);
        if (isHomeTab) {
            searchTitle.showBackButton();
        } else {
            searchTitle.hideBackButton();
        }
        searchTitle.setImageSearchView(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsUtil.onEvent("B端首页", "搜索页点击", 100030, null);
                //埋点统计
                StatisticsUtil.track("CorePageButtonClick", buildTrackParams("搜索页点击"));
                Intent i = new Intent(getBaseActivity(), PostSearchActivity.class);
                i.putExtra("SEARCH_POST", 0);
                getBaseActivity().startActivity(i);
            }
        });

        searchTitle.setmRightTextView(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i = new Intent(getBaseActivity(), MyServiceListActivity.class);
                startActivity(i);
            }
        });
        refreshLayout = (PullRefreshLayout) findViewById(R.id.index_listview);
        refreshLayout.setOnVerticalRefreshListener(refreshListener);
        adapter = new MainCompanyAdapter(getBaseActivity(), this);
        refreshLayout.setAdapter(adapter);
        // The task is given the activity's handler, so the nextBanner calls it posts run through
        // that handler rather than on the loop's own thread.
        autoScrollTask = new MainCompanyFragment.AutoScrollTask(getBaseActivity().netUtil.getHandler());
        //启动自动轮播任务
        autoScrollTask.execute();
        //初始化加载条目
        loadBanners();
        // Runs independently of the banner chain; its two callbacks fill the header's part-time
        // and state lists without calling the adapter.
        loadData();
    }

    private void loadData() {
        loadPartTimeList();
        loadStateList();
    }

    private void loadStateList() {
        StateListRequest req = new StateListRequest();
        getNetUtil().request(req, new NetCallback() {
            ArrayList<Object> stateList;

            @Override
            public void parseJson(JSONObject json, boolean hasMore) throws Exception {
                super.parseJson(json, hasMore);
                // On a 200 response each entry is appended to the header's state list, and the
                // batch from this response alone is also handed to HotStateHelp.
                if (mCode == 200) {
                    stateList = new ArrayList<>();
                    ArrayList<AllStateModel> stateModels = new ArrayList<>();
                    JSONArray arr = json.optJSONArray("data");
                    // A missing data array returns before HotStateHelp is updated.
                    if (arr == null) return;
                    for (int i = 0; i < arr.length(); i++) {
                        AllStateModel allStateModel = new AllStateModel(arr.getJSONObject(i));
                        headModel.stateList.add(allStateModel);
                        stateList.add(headModel);
                        stateModels.add(allStateModel);
                    }
                    HotStateHelp.getmIntance().setmStateModels(stateModels);
                }
            }
        });
    }

    private void loadPartTimeList() {
        TertiaryEndpointRequest req = new TertiaryEndpointRequest();
        getNetUtil().request(req, new NetCallback() {
            ArrayList<Object> partList;

            @Override
            public void parseJson(JSONObject json, boolean hasMore) throws Exception {
                super.parseJson(json, hasMore);
                if (mCode == 200) {
                    partList = new ArrayList<>();
                    JSONArray arr = json.optJSONArray("data");
                    if (arr == null) return;
                    for (int i = 0; i < arr.length(); i++) {
                        PartTimeModel partTimeModel = new PartTimeModel(arr.optJSONObject(i));
                        headModel.partList.add(partTimeModel);
                        partList.add(headModel);
                    }
                    // PartHeardHelp receives the header's whole part list, which includes entries
                    // from any earlier responses, since the list is not cleared here.
                    PartHeardHelp.getInstance().setPartList(headModel.partList);
                }
            }
        });
    }

    /**
     * First link of the chain: only a 200 response makes updateUI hand the header to the adapter
     * and start loadDynamicList; any other code stops the chain here.
     */
    private void loadBanners() {
        PositionRequest req = new PositionRequest();
        getNetUtil().request(req, new NetCallback() {
            ArrayList<Object> homeBannerList = new ArrayList<>();

            @Override
            public void parseJson(JSONObject json, boolean hasMore) throws Exception {
                super.parseJson(json, hasMore);
                if (mCode == 200) {
                    JSONArray arr = json.optJSONArray("data");
                    if (arr != null) {
                        for (int i = 0; i < arr.length(); i++) {
                            BannerModel bannerModel = new BannerModel(arr.optJSONObject(i));
                            //轮播对象
                            headModel.bannerList.add(bannerModel);
                        }
                    }
                    //将轮播图塞入list中
                    homeBannerList.add(headModel);
                }
            }

            @Override
            public void updateUI(String errCode, boolean isUpdate) {
                super.updateUI(errCode, isUpdate);
                if (mCode == 200) {
                    // The list passed holds only the header, which already contains the banners
                    // parsed above.
                    adapter.setData(true, 15, refreshLayout, homeBannerList);
                    loadDynamicList();
                }
            }
        });
    }

    /**
     * Also the pull-refresh entry point. On success it starts loadAdvertisements; otherwise it
     * shows the server message and the chain stops.
     */
    private void loadDynamicList() {
        WorkerListRequest req = new WorkerListRequest();
        getNetUtil().request(req, new NetCallback() {
            ArrayList<Object> homeBannerList = new ArrayList<>();

            @Override
            public void parseJson(JSONObject json, boolean hasMore) throws Exception {
                super.parseJson(json, hasMore);
                if (mCode == 200) {
                    JSONArray arr = json.optJSONArray("data");
                    // Cleared before the null check, so repeated loads replace the dynamic entries
                    // and a 200 response without data leaves the list empty.
                    headModel.bannerverticalList.clear();
                    if (arr != null) {
                        for (int i = 0; i < arr.length(); i++) {
                            DynamicModel bannerModel = new DynamicModel(arr.optJSONObject(i));
                            //轮播对象
                            headModel.bannerverticalList.add(bannerModel);
                        }
                    }
                    //将轮播图塞入list中
                    homeBannerList.add(headModel);
                }
            }

            @Override
            public void updateUI(String errCode, boolean isUpdate) {
                super.updateUI(errCode, isUpdate);
                if (mCode == 200) {
                    adapter.setData(true, 15, refreshLayout, homeBannerList);
                    loadAdvertisements();
                } else {
                    ToastHelper.getInstance().setText(message).show();
                }
            }
        });
    }

    /**
     * 获取岗位列表
     *
     * @param page 页码
     */
    private void loadPosts(final int page) {
        PostListRequest req = new PostListRequest(page, null, null, null);
        getNetUtil().request(req, new NetCallback() {
            ArrayList<Object> postList;
            ArrayList<PostListModel> sumPostList;
            int adCount;

            @Override
            public void onStarted() {
                super.onStarted();
                // The loading dialog is shown only for the first page, yet onEndLoading runs in
                // updateUI and onError for every page.
                if (page == 0) {
                    getBaseActivity().onStartLoading("数据加载中，请稍后...");
                }
            }

            @Override
            public void parseJson(JSONObject json, boolean hasMore) throws Exception {
                super.parseJson(json, hasMore);
                if (mCode == 200) {
                    postList = new ArrayList<>();
                    sumPostList = new ArrayList<>();
                    if (page == 0) {
                        // Worked number: MAX_VALUE/2 is 1073741823; with 4 banners the remainder
                        // is 3, giving 1073741820, a multiple of 4, so the index modulo the banner
                        // count is 0. The size check keeps the modulo from dividing by zero.
                        if (!headModel.isInit() && headModel.bannerList.size() > 0) {
                            headModel.currentBannerIndex = (Integer.MAX_VALUE / 2)
                                    - (Integer.MAX_VALUE / 2) % headModel.bannerList.size();
                        }
                        postList.add(headModel);
                    }
                    // adCount stays 0 when there are no top ads, which moves the mid-ad insertion
                    // point up by that many rows.
                    if (adList != null && adList.size() > 0) {
                        adCount = adList.size();
                        postList.addAll(adList);
                    }

                    JSONArray arr = json.optJSONArray("data");
                    // With no data array the callback returns with header and ads already in
                    // postList and sumPostList empty, so mid ads are appended in updateUI.
                    if (arr == null) return;
                    for (int i = 0; i < arr.length(); i++) {
                        PostListModel postModel = new PostListModel(arr.getJSONObject(i));
                        // Marks the first post of this response, counted per page.
                        postModel.isFirst = i == 0;
                        postList.add(postModel);
                        sumPostList.add(postModel);
                    }
                }
            }

            @Override
            public void updateUI(String json, boolean isUpdate) {
                super.updateUI(json, isUpdate);
                if (mCode == 200) {
                    // The first argument is true only for page 0.
                    adapter.setData(page == 0, 15, refreshLayout, postList);
                    if (midAdList != null && midAdList.size() > 0) {
                        // Example on page 0 with 2 top ads: the list just set has header at 0, ads
                        // at 1–2 and the first five posts at 3–7, so adCount + 6 = 8 is the slot
                        // right after the fifth post; requiring more than five posts keeps that
                        // slot inside the list.
                        if (sumPostList.size() > 5) {
                            adapter.insertList(adCount + 6, midAdList);
                        } else {
                            adapter.addData(midAdList);
                        }
                    }
                } else {
                    ToastHelper.getInstance().setText(message).show();
                }
                // Runs for both success and failure codes so the dialog opened in onStarted is
                // closed.
                getBaseActivity().onEndLoading();
            }

            @Override
            public void onError(VolleyError volleyError) {
                // A network error skips updateUI, so the dialog is closed here before the base
                // error handling.
                getBaseActivity().onEndLoading();
                super.onError(volleyError);
            }
        });
    }

    /**
     * 获取广告
     */
    private void loadAdvertisements() {
        AdvertisementRequest req = new AdvertisementRequest();
        getBaseActivity().netUtil.request(req, new NetCallback() {
            @Override
            public void parseJson(JSONObject json, boolean hasMore) throws Exception {
                super.parseJson(json, hasMore);
                // Both ad lists are recreated on each 200 response, so ads from an earlier load do
                // not carry over.
                if (mCode == 200) {
                    adList = new ArrayList<>();
                    midAdList = new ArrayList<>();

                    JSONObject object = json.optJSONObject("data");
                    // Without a data object both lists stay empty, and updateUI still goes on to
                    // load posts.
                    if (object == null) return;
                    JSONArray jsonArray = object.optJSONArray("records");
                    if (jsonArray != null) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            AdvertisementModel model = new AdvertisementModel(jsonArray.getJSONObject(i), "B端首页运营位");
                            // Position 5 decides which list an ad lands in; every other position
                            // counts as a top ad.
                            if (model.getPosition() == 5) {
                                midAdList.add(model);
                            } else {
                                adList.add(model);
                            }
                        }
                    }
                }
            }

            @Override
            public void updateUI(String s, boolean isUpdate) {
                super.updateUI(s, isUpdate);
                if (mCode == 200) {
                    // Top ads are handed to the adapter, then the first page of posts loads, which
                    // again places adList after the header in its own list.
                    adapter.setData(false, 15, refreshLayout, adList);
                    pageIndex = 0;
                    loadPosts(pageIndex);
                } else {
                    ToastHelper.getInstance().setText(message).show();
                }
            }

            @Override
            public void onError(VolleyError volleyError) {
                super.onError(volleyError);
            }
        });
    }

    /**
     * Only onRefresh does work; the other callbacks are empty.
     */
    private IVerticalRefreshListener refreshListener = new IVerticalRefreshListener() {
        @Override
        public void onLoadMore() {

        }

        @Override
        public void onRefreshing(boolean pulling) {

        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

        }

        @Override
        public void onRefresh() {
            // Restarts the chain from the dynamic list, so banners, part-time and state lists are
            // not requested again on pull.
            loadDynamicList();
        }
    };

    @Override
    public void onClick(View v) {
        // Returns on rapid repeat clicks; nothing else follows.
        if (ClickUtil.isFastClick()) return;
    }

    @Override
    public void bindHeaderCardview(MainCompanyCardview view) {
        headerCardview = view;
        // start() sets isStart, which the loop treats as paused: pressing or dragging the banner
        // halts auto-scroll, and release or cancel resumes it with elapsed reset to 0, so the next
        // advance comes a full interval later.
        headerCardview.setHeaderBannerEvent(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        autoScrollTask.start();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        autoScrollTask.start();
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        autoScrollTask.stop();
                        break;
                }
                // Returning false leaves the touch to the banner's own handling.
                return false;
            }
        });
    }

    //刷新评价相关。主要是页面评论数量+1
    @Subscribe
    public void onRefreshEvaluate(final EvaluateModelHolder event) {
        adapter.forEachMatch(new BaseCardAdapter.ItemMatchCallback<Object>() {
            @Override
            public boolean isMatch(int index, Object item) {
                // A post matches when its id equals the event's job id; the null and type checks
                // run before the cast and getId.
                return event.model != null && item != null
                        && item instanceof PostListModel &&
                        ((PostListModel) item).getId().equals(event.model.getJobId());
            }

            @Override
            public void onMatch(int index, Object item) {
                PostListModel postListModel = (PostListModel) item;
                if (postListModel != null){
                    // The count is changed on the model held by the adapter, not fetched again.
                    postListModel.setComment(postListModel.getComment() +1);
                }
                super.onMatch(index, item);
            }
        });
    }

    class AutoScrollTask extends BaseAsyncTask {
        /**
         * 是否暂停自动滚动（按住轮播图时）
         */
        volatile boolean isStart = false;

        /**
         * Milliseconds counted while not paused; the loop's increment and stop's reset both take
         * this object's lock.
         */
        volatile long elapsed = 0;

        /**
         * 自动轮播任务
         *
         * @param handler
         */
        AutoScrollTask(GuardedHandler handler) {
            super(handler);
        }

        @Override
        protected Object doInBackground() {
            return runLoop();
        }

        public void start() {
            isStart = true;
        }

        /**
         * Synchronized so the reset cannot interleave with the loop's increment of elapsed.
         */
        public synchronized void stop() {
            isStart = false;
            elapsed = 0;
        }

        protected Void runLoop() {
            boolean isRun = true;
            while (isRun) {
                try {
                    // Both branches sleep 10 ms per tick; only the unpaused branch advances
                    // elapsed.
                    if (isStart) {
                        // 暂停期间同样休眠，避免空转
                        Thread.sleep(10);
                    } else {
                        synchronized (this) {
                            elapsed += 10;
                        }
                        Thread.sleep(10);
                        // Example: 400 unpaused ticks bring elapsed to 4000, and 4000 % 4000 == 0,
                        // so an advance is posted if the view exists and isBannerIdle is true; if
                        // it is busy that multiple passes and the next chance is another 4000 ms
                        // later.
                        if (elapsed % autoScrollInterval == 0
                                && headerCardview != null
                                && headerCardview.isBannerIdle()) {
                            // Posted through the handler given at construction rather than called
                            // from the loop thread.
                            this.post(new Runnable() {
                                @Override
                                public void run() {
                                    headerCardview.nextBanner();
                                }
                            });
                        }
                    }
                } catch (InterruptedException e) {
                    // An interrupt is the only way out of the loop.
                    isRun = false;
                }
            }
            return null;
        }
    }

    @Override
    protected void onRealResume() {
        super.onRealResume();
        //TalkingData 页面统计
        TCAgent.onPageStart(ZcqApplication.instance(), "B端首页");
    }

    @Override
    protected void onRealPause() {
        super.onRealPause();
        //TalkingData 页面统计
        TCAgent.onPageEnd(ZcqApplication.instance(), "B端首页");
    }

    @Override
    public void onDestroy() {
        // The null check covers destruction before initView created the task; unregistering before
        // super stops further event delivery.
        if (autoScrollTask != null) {
            autoScrollTask.cancel();
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


    /**
     * 埋点统计参数
     */
    private JSONObject buildTrackParams(String buttonName) {
        // A JSONException is only printed; the returned object may then lack the keys after the
        // failing one.
        JSONObject properties = new JSONObject();
        try {
            properties.put("page_title", "B端首页");
            properties.put("button_name", buttonName);
            properties.put("$title", buttonName);
            properties.put("$screen_name", "B端首页");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return properties;
    }
}
