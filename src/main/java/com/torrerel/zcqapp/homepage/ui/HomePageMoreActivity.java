/*
 * Shows a paged list of recommended posts for one sort type, which arrives in the intent extras.
 * getBundle reads the sort type and title, initView builds the list and loads page 0, and
 * loadPosts maps the sort type to an endpoint and sends a paged request. Its callback parses
 * PostListModel items and either feeds the adapter or shows the empty view. The page field is
 * shared state: refresh and the scroll-to-top view reset it to 0, load-more increments it before
 * requesting, and a failed later page decrements it so the next load-more asks for that page
 * again.
 */
package com.torrerel.zcqapp.homepage.ui;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tendcloud.tenddata.TCAgent;
import com.torrerel.volley.VolleyError;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.ApiUrls;
import com.torrerel.zcqapp.base.ZcqApplication;
import com.torrerel.zcqapp.base.net.JsonResponseCallback;
import com.torrerel.zcqapp.base.ui.BaseActivity;
import com.torrerel.zcqapp.base.ui.BaseTitleBar;
import com.torrerel.zcqapp.base.widget.refreshlayout.IVerticalRefreshListener;
import com.torrerel.zcqapp.base.widget.refreshlayout.PullRefreshLayout;
import com.torrerel.zcqapp.postmanage.request.PagedUrlRequest;
import com.torrerel.zcqapp.postmanage.model.PostListModel;
import com.torrerel.zcqapp.postmanage.ui.PostListAdapter2;
import com.torrerel.zcqapp.utils.ClickUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 首页更多推荐列表
 */
public class HomePageMoreActivity extends BaseActivity implements View.OnClickListener {

    private String sortType = "";
    private int pageSize = 5;
    /**
     * The index of the most recently requested page. Callbacks compare against it to decide
     * whether to roll it back.
     */
    private int page = 0;
    private int tabIndex;
    private String sortTitle;
    private TextView emptyView;
    private PullRefreshLayout refreshLayout;
    private PostListAdapter2 adapter;
    private View upIncludeLayout;
    private TextView upToBottomView;

    @Override
    protected void getBundle() {
        super.getBundle();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Reads the extras under the keys "index", "type" and "sort". Without extras, the
            // fields keep their defaults.
            tabIndex = bundle.getInt("index");
            sortType = bundle.getString("type");
            sortTitle = bundle.getString("sort");
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_home_page_more_layout);
        BaseTitleBar titleBar = (BaseTitleBar) findViewById(R.id.title_bar);
        // The title comes from the "sort" extra, so getBundle must have run before initView.
        titleBar.setTitle(sortTitle);
        emptyView = (TextView) findViewById(R.id.empty_view);
        refreshLayout = (PullRefreshLayout) findViewById(R.id.pulllistview);
        adapter = new PostListAdapter2(this);
        refreshLayout.setOnVerticalRefreshListener(mRefreshListener);
        refreshLayout.setAdapter(adapter);
        upIncludeLayout = findViewById(R.id.up_include_layout);
        upToBottomView = (TextView) upIncludeLayout.findViewById(R.id.up_to_bottom_view);
        upToBottomView.setOnClickListener(this);
        page = 0;
        loadPosts(0);
    }

    private void loadPosts(final int pageIndex) {

        // Only the first page shows the blocking loading message; later pages load without it.
        if (pageIndex == 0) onStartLoading("数据请求中,请稍后...");

        String url = "";
        // A sort type other than these three leaves the URL empty.
        if (sortType.equals("heat")) {
            url = ApiUrls.HEAT_LIST_URL;
        } else if (sortType.equals("modifyTime")) {
            url = ApiUrls.NEWEST_LIST_URL;
        } else if (sortType.equals("salaryHigh")) {
            url = ApiUrls.SALARY_HIGH_LIST_URL;
        }

        PagedUrlRequest request = new PagedUrlRequest(url, pageIndex);

        netUtil.request(request, new JsonResponseCallback() {
            // Filled in parseJson and read in updateUI, each only under the mCode 200
            // check.
            ArrayList<Object> items;

            @Override
            public void parseJson(JSONObject object, boolean isCacheData) throws Exception {
                super.parseJson(object, isCacheData);
                // items is assigned only on status 200, and updateUI reads it only under the same
                // check.
                if (mCode == 200) {
                    items = new ArrayList<>();
                    JSONArray itemArray = object.optJSONArray("data");
                    if (itemArray != null) {
                        for (int i = 0; i < itemArray.length(); i++) {
                            PostListModel model = new PostListModel(itemArray.getJSONObject(i));
                            items.add(model);
                        }
                    }
                }
            }

            @Override
            public void updateUI(String response, boolean isCacheData) {
                super.updateUI(response, isCacheData);
                if (mCode == 200) {
                    // Only an empty first page swaps the list for the empty view. An empty later
                    // page still reaches PostListModel.updateUpView and adapter.setData.
                    if (pageIndex == 0 && items.size() == 0) {
                        emptyView.setVisibility(View.VISIBLE);
                        refreshLayout.setVisibility(View.GONE);
                    } else {
                        PostListModel.updateUpView(upToBottomView, pageIndex, items.size());
                        // pageIndex == 0 tells the adapter to replace the rows rather than append
                        // them.
                        adapter.setData(pageIndex == 0, 15, refreshLayout, items);
                    }
                } else if (pageIndex == 0) {
                    // A non-200 status on the first page hides the list; a load-more page keeps
                    // the rows already shown.
                    emptyView.setVisibility(View.VISIBLE);
                    refreshLayout.setVisibility(View.GONE);
                } else if (pageIndex == page) {
                    page--;
                }
                // Runs on every status, including the load-more paths, which never showed the
                // loading message.
                onEndLoading();
            }

            @Override
            public void onError(VolleyError error) {
                super.onError(error);
                // Loading ends before the views change, as in updateUI.
                onEndLoading();
                // A network error on the first page hides the list the same way as a non-200 status.
                if (pageIndex == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                    refreshLayout.setVisibility(View.GONE);
                } else if (pageIndex == page) {
                    page--;
                }
            }
        });
    }

    private IVerticalRefreshListener mRefreshListener = new IVerticalRefreshListener() {
        @Override
        public void onRefresh() {
            // Refresh always restarts from page 0, and the replace flag then clears the old rows.
            page = 0;
            loadPosts(page);
        }

        @Override
        public void onLoadMore() {
            // The increment comes before the request, so loadPosts receives the new page number.
            page++;
            loadPosts(page);
        }

        @Override
        public void onRefreshing(boolean isBottom) {

        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        TCAgent.onPageStart(ZcqApplication.instance(), "首页更多推荐页面");
    }

    @Override
    protected void onPause() {
        super.onPause();
        TCAgent.onPageEnd(ZcqApplication.instance(), "首页更多推荐页面");
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        if (ClickUtils.isFastDoubleClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        } else {
            // The scroll-to-top view reloads from page 0, scrolls the list to the top and hides
            // itself. Its visibility is then handled by PostListModel.updateUpView on later loads.
            if (view == upToBottomView) {
                page = 0;
                loadPosts(page);
                refreshLayout.scrollToPosition(0);
                upToBottomView.setVisibility(View.GONE);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }
    }
}
