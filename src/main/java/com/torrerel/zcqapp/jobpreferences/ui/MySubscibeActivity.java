/*
 * Shows the user's job subscription list as a paged, pull-to-refresh feed, and keeps the user's
 * saved job-preference settings for the search screen. initView loads the settings and page 0 side
 * by side. The refresh listener resets or advances the page counter, and loadPage either fills the
 * adapter or shows the empty layout. The settings response is parsed into jobSettModel, and
 * applySettings flattens its salary and id lists into comma-joined fields that onClick passes to
 * the search activity. An IntentionChangedEvent from EventBus reloads both, so the register call
 * in onCreate must be matched by the unregister in onDestroy.
 */
package com.torrerel.zcqapp.jobpreferences.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.tendcloud.tenddata.TCAgent;
import com.torrerel.commonbase.util.StatisticsUtil;
import com.torrerel.volley.VolleyError;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.applyjob.widget.ResumeDetailHolder;
import com.torrerel.zcqapp.base.ZcqApplication;
import com.torrerel.zcqapp.base.net.NetCallback;
import com.torrerel.zcqapp.base.ApiUrls;
import com.torrerel.zcqapp.base.ui.BaseActivity;
import com.torrerel.zcqapp.base.ui.BaseWhiteTitleBar;
import com.torrerel.zcqapp.base.widget.refreshlayout.IVerticalRefreshListener;
import com.torrerel.zcqapp.base.widget.refreshlayout.PullRefreshLayout;
import com.torrerel.zcqapp.jobpreferences.event.IntentionChangedEvent;
import com.torrerel.zcqapp.postmanage.request.RawUrlRequest;
import com.torrerel.zcqapp.jobpreferences.model.JobSettModel;
import com.torrerel.zcqapp.newresume.ui.ResumeJobIntentionActivity;
import com.torrerel.zcqapp.postmanage.request.PagedUrlRequest;
import com.torrerel.zcqapp.postmanage.model.PostListModel;
import com.torrerel.zcqapp.postmanage.ui.PostListAdapter;
import com.torrerel.zcqapp.postmanage.ui.PostSearchActivity;
import com.torrerel.commonbase.util.ClickUtil;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 我的订阅：职位订阅、职位订阅设置
 */
public class MySubscibeActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout emptyLayout;
    private TextView searchView; //去看看搜索按钮
    private TextView settingView; //去看看去设置
    private PullRefreshLayout pullRefreshLayout;

    private PostListAdapter adapter;
    /**
     * Latest page requested, where 0 is the first page. Load-more increments it before the
     * request, and a failed request may roll it back (see loadPage).
     */
    private int page = 0;
    private String placeholderText = "";

    //职位订阅设置搜索
    private int salary = -1;
    /**
     * Comma-joined id strings built by applySettings from jobSettModel. They stay null until a
     * settings response with a positive id arrives, and salary stays at -1 in that case. onClick
     * forwards all of them as they are to the search screen.
     */
    private String positionIds;
    private String countryIds;
    private String provinceIds;
    private String intentionName;

    /**
     * Last lists copied from jobSettModel by the collect methods. They start empty and keep their
     * previous contents whenever the model returns null for a list.
     */
    private ArrayList<String> positionIdList = new ArrayList<>();
    private ArrayList<String> positionNameList = new ArrayList<>();
    private ArrayList<String> countryIdList = new ArrayList<>();
    private ArrayList<String> provinceIdList = new ArrayList<>();

    /**
     * Created in initView before loadSettings runs. Each settings response is parsed into this
     * same instance rather than a new one.
     */
    private JobSettModel jobSettModel;

    private boolean refreshPending; // 刷新处理中

    /**
     * Drives paging from the pull layout: refresh restarts at page 0, and load-more advances the
     * shared page field before loading it.
     */
    private IVerticalRefreshListener refreshListener = new IVerticalRefreshListener() {

        @Override
        public void onRefresh() {
            // 刷新
            page = 0;
            loadPage(page);
        }

        @Override
        public void onLoadMore() {
            // 加载更多
            page++;
            loadPage(page);
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int position) {
            // 滑动来改变位置
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int offsetX, int offsetY) {
            // 滑动位置
        }

        @Override
        public void onRefreshing(boolean isScrollTop) {

        }
    };

    @Override
    protected void getBundle() {
        super.getBundle();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //EventBus 初始化
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initView() {
        super.initView();
        // The layout is set inside initView, so every findViewById below depends on this call
        // coming first.
        setContentView(R.layout.activity_my_subscibe_layout);

        BaseWhiteTitleBar titleBar = (BaseWhiteTitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle("我的订阅");
        titleBar.bindActivity(this);

        emptyLayout = (LinearLayout) findViewById(R.id.empty_linear);
        settingView = (TextView) findViewById(R.id.setting);
        settingView.setOnClickListener(this);
        pullRefreshLayout = (PullRefreshLayout) findViewById(R.id.pull_list);
        pullRefreshLayout.setOnVerticalRefreshListener(refreshListener);

        adapter = new PostListAdapter(this);
        pullRefreshLayout.setAdapter(adapter);

        searchView = (TextView) findViewById(R.id.shai_xuan);
        searchView.setOnClickListener(this);
        jobSettModel = new JobSettModel();

        // Settings and the first page are requested independently, so the list can appear before
        // the search extras are filled in.
        loadSettings();
        page = 0;

        loadPage(page);
    }

    /**
     * The parameter shadows the page field, so the callbacks below see the page this request was
     * made for. MySubscibeActivity.this.page is whatever the listener has set since then. Only
     * page 0 shows the blocking loading message.
     */
    private void loadPage(int page) {

        PagedUrlRequest request = new PagedUrlRequest(ApiUrls.MY_SUBSCRIBE_POSTS, page);
        if (page == 0) {
            this.onStartLoading("数据请求中,请稍后...");
        }
        netUtil.request(request, new NetCallback() {
            ArrayList<Object> itemlist;

            @Override
            public void parseJson(JSONObject jobj, boolean fromCache) throws Exception {
                super.parseJson(jobj, fromCache);
                // Each element of the data array becomes a PostListModel. A missing array leaves
                // itemlist empty, which page 0 then treats as having no subscriptions.
                if (mCode == 200) {
                    itemlist = new ArrayList<>();

                    JSONArray jarr = jobj.optJSONArray("data");
                    if (jarr != null) {

                        for (int i = 0; i < jarr.length(); i++) {
                            JSONObject jsobj = jarr.optJSONObject(i);
                            PostListModel model = new PostListModel(jsobj);

                            itemlist.add(model);
                        }
                    }
                }
            }

            @Override
            public void updateUI(String response, boolean fromCache) {
                super.updateUI(response, fromCache);
                if (mCode == 200) {
                    // An empty first page swaps the list for the empty layout. Any other result
                    // goes to the adapter, whose first argument tells it whether this is page 0
                    // and the list starts over.
                    if (page == 0 && itemlist.size() == 0) {
                        emptyLayout.setVisibility(View.VISIBLE);
                        pullRefreshLayout.setVisibility(View.GONE);
                        pullRefreshLayout.setEmptyView(emptyLayout);
                    } else {
                        emptyLayout.setVisibility(View.GONE);
                        pullRefreshLayout.setVisibility(View.VISIBLE);
                        adapter.setData(page == 0, 15, pullRefreshLayout, itemlist);
                    }

                } else if (page > 0 && MySubscibeActivity.this.page == page) {
                    MySubscibeActivity.this.page = page - 1;
                }
                MySubscibeActivity.this.hideKeyBoard();
                MySubscibeActivity.this.onEndLoading();
            }

            @Override
            public void onError(VolleyError volleyError) {
                super.onError(volleyError);
                // Same rollback as in updateUI, applied to network errors.
                if (page > 0 && MySubscibeActivity.this.page == page) {
                    MySubscibeActivity.this.page = page - 1;
                }
                MySubscibeActivity.this.onEndLoading();
            }
        });

    }

    /**
     * 获取职位订阅设置
     */
    private void loadSettings() {
        RawUrlRequest request = new RawUrlRequest(ApiUrls.JOB_PREFERENCE_SETTING);
        netUtil.request(request, new NetCallback() {
            @Override
            public void parseJson(JSONObject jobj, boolean fromCache) throws Exception {
                super.parseJson(jobj, fromCache);
                if (mCode == 200) {
                    JSONObject dobj = jobj.optJSONObject("data");
                    if (dobj != null) {
                        jobSettModel.parse(dobj);
                    }
                }

            }

            @Override
            public void updateUI(String response, boolean fromCache) {
                super.updateUI(response, fromCache);
                if (mCode == 200) {
                    // Only a settings record with a positive id is applied; otherwise the search
                    // fields keep their earlier values.
                    if (jobSettModel != null && jobSettModel.getId() > 0) {
                        applySettings(jobSettModel);
                    }
                }

            }

            @Override
            public void onError(VolleyError volleyError) {
                super.onError(volleyError);
            }
        });
    }

    /**
     * Joins ids with commas and no trailing separator: ["3", "7", "9"] gives "3,7,9". Null or
     * empty input gives an empty string.
     */
    private String joinIds(ArrayList<String> ids) {

        if (ids != null && ids.size() > 0) {
            StringBuilder StringBuilder = new StringBuilder();
            for (int i = 0, len = ids.size(); i < len; i++) {

                StringBuilder.append(ids.get(i));

                if (i + 1 < len) {
                    StringBuilder.append(",");
                }
            }
            return StringBuilder.toString();
        } else {
            return "";
        }
    }

    /**
     * Refreshes provinceIdList from the model when the model has a list, then returns a new list
     * copied from it, so callers never hold the field itself. The country, position and name
     * collectors follow the same pattern.
     */
    private ArrayList<String> collectProvinceIds() {
        ArrayList<String> províver = new ArrayList<>();

        if (jobSettModel.getLaborHandProvinceId() != null) {
            provinceIdList = jobSettModel.getLaborHandProvinceId();
        }
        if (provinceIdList.size() > 0) {
            for (int i = 0, len = provinceIdList.size(); i < len; i++) {
                províver.add(provinceIdList.get(i));
            }
        }

        return províver;
    }

    private ArrayList<String> collectCountryIds() {
        ArrayList<String> países = new ArrayList<>();

        if (jobSettModel.getLaborCountryId() != null) {
            countryIdList = jobSettModel.getLaborCountryId();
        }
        if (countryIdList.size() > 0) {
            for (int i = 0, len = countryIdList.size(); i < len; i++) {
                países.add(countryIdList.get(i));
            }
        }
        return países;
    }

    private ArrayList<String> collectPositionIds() {
        ArrayList<String> positions = new ArrayList<>();

        if (jobSettModel.getLaborPositionId() != null) {
            // Position names are taken along with the ids here, so both fields are refreshed from
            // the model together.
            positionIdList = jobSettModel.getLaborPositionId();
            positionNameList = jobSettModel.getLaborPositionName();
        }
        if (positionIdList.size() > 0) {
            for (int i = 0, len = positionIdList.size(); i < len; i++) {
                positions.add(positionIdList.get(i));
            }
        }
        return positions;
    }

    private ArrayList<String> collectPositionNames() {
        ArrayList<String> names = new ArrayList<>();

        if (jobSettModel.getLaborPositionName() != null) {
            positionNameList = jobSettModel.getLaborPositionName();
        }
        if (positionNameList.size() > 0) {
            for (int i = 0, len = positionNameList.size(); i < len; i++) {
                names.add(positionNameList.get(i));
            }
        }
        return names;
    }

    /**
     * Flattens the model into the search fields: salary is copied directly, and each id list
     * passes through its collector and then joinIds.
     */
    private void applySettings(JobSettModel model) {
        if (model == null) {
            return;
        }
        salary = model.getLaborMinSalary();
        positionIds = joinIds(collectPositionIds());
        countryIds = joinIds(collectCountryIds());
        provinceIds = joinIds(collectProvinceIds());
    }

    @Override
    public void onClick(View v) {
        // Rapid repeated taps are dropped before any navigation.
        if (ClickUtil.isFastClick()) {
            return;
        }
        Intent intent = new Intent();
        if (v == settingView) {
            // Opens the job-intention editor with type 3 and the current resume id from the shared
            // ResumeDetailHolder.
            intent.setClass(this, ResumeJobIntentionActivity.class);
            intent.putExtra("type", 3);
            intent.putExtra("ResumeId", ResumeDetailHolder.getInstance().getResumeDetail().id);
            startActivity(intent);
            StatisticsUtil.onEvent("我的订阅", "点击去设置", 105010);
        } else if (v == searchView) {

            // Position names are joined at click time, so they reflect the most recently collected
            // settings.
            intentionName = joinIds(collectPositionNames());

            intent.setClass(this, PostSearchActivity.class);
            // These extras carry the subscription filters built by applySettings. If settings
            // never arrived, salary is -1 and the id strings are null.
            intent.putExtra("SEARCH_POST", 0);
            intent.putExtra("type", 11);
            intent.putExtra("salary", salary);
            intent.putExtra("state", countryIds);
            intent.putExtra("province", provinceIds);
            intent.putExtra("post", positionIds);
            intent.putExtra("INTENTION_NAME", intentionName);
            startActivity(intent);
        }

    }

    /**
     * Called through EventBus when an IntentionChangedEvent is posted. Reloads the settings and
     * restarts the list at page 0, so both reflect the changed intention.
     */
    @Subscribe
    public void onRefreshIntention(IntentionChangedEvent event) {
        // 刷新列表
        refreshPending = true;
        // 重新获取订阅设置并加载数据
        loadSettings();
        page = 0;
        loadPage(page);
    }

    /**
     * Unregisters from EventBus so the bus stops delivering events to this destroyed activity;
     * this pairs with the register call in onCreate.
     */
    @Override
    protected void onDestroy() {
        //关闭订阅
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected boolean slideFinish() {
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page start here and the page end in onPause bracket each visit under the same page
        // name, alongside entry and exit events with their numeric ids.
        TCAgent.onPageStart(ZcqApplication.instance(), "我的订阅页面");
        StatisticsUtil.onEvent("我的订阅页面", "我的订阅页面进入", 105006);
    }

    @Override
    protected void onPause() {
        super.onPause();
        TCAgent.onPageEnd(ZcqApplication.instance(), "我的订阅页面");
        StatisticsUtil.onEvent("我的订阅页面", "我的订阅页面切出", 105007);
    }
}
