/*
 * Shows a paged list of RankingModel entries with pull-to-refresh and load-more, fetched through
 * RankingListRequest2 and netUtil. The page field holds the last requested index. Refresh resets
 * it to 0 and load-more increments it, and a failed load-more rolls it back so the next attempt
 * asks for the same page again. Page 0 replaces the adapter data and later pages are passed with
 * the replace flag off. A button opens RankingPostActivity.
 */
package com.torrerel.zcqapp.ranking.ui;

import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.tendcloud.tenddata.TCAgent;
import com.torrerel.volley.VolleyError;
import com.torrerel.zcqapp.R;
import com.torrerel.commonbase.util.ToastHelper;
import com.torrerel.zcqapp.base.ZcqApplication;
import com.torrerel.zcqapp.base.net.JsonResponseCallback;
import com.torrerel.zcqapp.base.ui.BaseActivity;
import com.torrerel.zcqapp.base.ui.BaseTitleBar;
import com.torrerel.zcqapp.base.widget.refreshlayout.IVerticalRefreshListener;
import com.torrerel.zcqapp.base.widget.refreshlayout.PullRefreshLayout;
import com.torrerel.zcqapp.ranking.request.RankingListRequest2;
import com.torrerel.zcqapp.ranking.model.RankingModel;
import com.torrerel.zcqapp.utils.ClickUtils;
import com.torrerel.zcqapp.utils.GsonUtils;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 面试者成功列表
 */
public class RankingSuccessActivity extends BaseActivity implements View.OnClickListener {
    private PullRefreshLayout listLayout;
    private RankingAdapter adapter;
    //默认页面
    private TextView emptyView;
    /**
     * Zero-based index of the most recent request, shared by the refresh listener and the load
     * callbacks.
     */
    private int page = 0;
    private View newButton;
    /**
     * Set from the boolean extra "RankingJobActivity" and false when the extra is absent; when
     * true, every onResume reloads page 0.
     */
    private boolean fromJobActivity = false;


    @Override
    protected void getBundle() {
        super.getBundle();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            fromJobActivity = bundle.getBoolean("RankingJobActivity", false);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_ranking_success);

        BaseTitleBar titleBar = (BaseTitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(getResources().getString(R.string.ranking_success_title_hint));

        listLayout = (PullRefreshLayout) findViewById(R.id.listview);
        adapter = new RankingAdapter(this);
        listLayout.setOnVerticalRefreshListener(refreshListener);
        listLayout.setAdapter(adapter);

        emptyView = (TextView) findViewById(R.id.empty_view);

        newButton = findViewById(R.id.success_new_layout);
        newButton.setOnClickListener(this);


        // When fromJobActivity is true, onResume issues another page-0 load right after this one.
        page = 0;
        loadPage(page);
    }


    private void loadPage(final int pageIndex) {
        // Only the first page shows the blocking loading message, but every outcome below calls
        // onEndLoading.
        if (pageIndex == 0) {
            onStartLoading("数据请求中，请稍后...");
        }

        RankingListRequest2 request = new RankingListRequest2(pageIndex);
        netUtil.request(request, new JsonResponseCallback() {
            // Filled in parseJson and read in updateUI, each only when code is 200.
            ArrayList<RankingModel> list;

            @Override
            public void parseJson(JSONObject json, boolean isCache) throws Exception {
                super.parseJson(json, isCache);
                // mCode is filled by super.parseJson; list stays null unless the code is 200.
                if (mCode == 200) {
                    list = new ArrayList<>();

                    list = GsonUtils.parseJsonArrayWithGson(json.optJSONObject("data").getJSONArray("content").toString(), RankingModel.class);
                }
            }

            @Override
            public void updateUI(String response, boolean isCache) {
                super.updateUI(response, isCache);
                if (mCode == 200) {
                    // The empty view appears only for an empty first page; an empty later page
                    // just goes to the adapter.
                    if (pageIndex == 0 && list.size() == 0) {
                        emptyView.setVisibility(View.VISIBLE);
                        listLayout.setEmptyView(emptyView);
                    } else {
                        emptyView.setVisibility(View.GONE);
                    }
                    // Passes true to replace the data for page 0 and false for later pages, along
                    // with the constant 15.
                    adapter.setData(pageIndex == 0, 15, listLayout, list);
                } else {
                    ToastHelper.getInstance().setText(message).show();
                    // Rolls back only if no newer request has changed page. Example: load-more for
                    // page 3 fails while page is still 3, so page becomes 2 and the next load-more
                    // requests 3 again. If a refresh set page to 0 meanwhile, it is left alone.
                    if (pageIndex > 0 && page == pageIndex) {
                        page = pageIndex - 1;
                    }
                }
                onEndLoading();
            }

            @Override
            public void onError(VolleyError error) {
                super.onError(error);
                // Uses the same rollback rule as a non-200 code, but shows no toast here.
                if (pageIndex > 0 && page == pageIndex) {
                    page = pageIndex - 1;
                }
                onEndLoading();
            }
        });
    }

    private IVerticalRefreshListener refreshListener = new IVerticalRefreshListener() {
        @Override
        public void onRefresh() {
            page = 0;
            loadPage(page);
        }

        @Override
        public void onLoadMore() {
            // Incremented before the request is sent; the callbacks undo this if the page fails.
            page++;
            loadPage(page);
        }

        @Override
        public void onRefreshing(boolean z) {

        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int newState, int dir) {

        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

        }
    };

    @Override
    protected void onPause() {
        super.onPause();
        //统计页面
        TCAgent.onPageEnd(ZcqApplication.instance(), "面试成功者");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This reloads on every resume, including a return from RankingPostActivity, so a newly
        // posted entry can appear.
        if (fromJobActivity) {
            page = 0;
            loadPage(page);
        }
        //统计页面
        TCAgent.onPageStart(ZcqApplication.instance(), "面试成功者");
    }

    @Override
    public void onClick(View v) {
        // Fast repeat taps are ignored so only one post screen opens.
        if (ClickUtils.isFastClick()) return;
        if (v == newButton) {
            startActivity(new Intent(RankingSuccessActivity.this, RankingPostActivity.class));
        }
    }
}
