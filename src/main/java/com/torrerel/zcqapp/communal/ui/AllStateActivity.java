/*
 * Loads a list of country entries and shows them in a pull-to-refresh list. initView sets up the
 * list and calls loadData, and each pull-to-refresh calls it again. The request callback parses
 * the "data" array into AllStateModel objects in parseJson and hands them to the adapter in
 * updateUI, sharing the models field between those two steps. The loading indicator appears when a
 * load starts and is hidden on success or error. onResume and onPause bracket the page with
 * analytics calls.
 */
package com.torrerel.zcqapp.communal.ui;

import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import com.tendcloud.tenddata.TCAgent;
import com.torrerel.volley.VolleyError;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.ZcqApplication;
import com.torrerel.zcqapp.base.net.JsonResponseCallback;
import com.torrerel.zcqapp.base.ui.BaseActivity;
import com.torrerel.zcqapp.base.ui.BaseTitleBar;
import com.torrerel.zcqapp.base.widget.refreshlayout.IVerticalRefreshListener;
import com.torrerel.zcqapp.base.widget.refreshlayout.PullRefreshLayout;
import com.torrerel.zcqapp.communal.adapter.AllStateCardAdapter;
import com.torrerel.zcqapp.communal.request.AllStateRequest;
import com.torrerel.zcqapp.communal.model.AllStateModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 全部国家页面
 */

public class AllStateActivity extends BaseActivity {
    private PullRefreshLayout refreshLayout;
    private AllStateCardAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_all_state);
        BaseTitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setTitle(getResources().getString(R.string.master_all_state));
        refreshLayout = findViewById(R.id.listview);
        adapter = new AllStateCardAdapter(this);
        refreshLayout.setAdapter(adapter);
        refreshLayout.setOnVerticalRefreshListener(refreshListener);
        titleBar.setGotoTop(refreshLayout);
        loadData();
    }

    /**
     * Only onRefresh does anything: a pull reloads the whole list. The scroll, refreshing-state
     * and load-more callbacks are empty, so there is no paging.
     */
    private IVerticalRefreshListener refreshListener = new IVerticalRefreshListener() {

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

        }

        @Override
        public void onRefreshing(boolean refreshing) {

        }

        @Override
        public void onRefresh() {
            loadData();
        }

        @Override
        public void onLoadMore() {

        }
    };

    /**
     * 加载全部国家数据
     */
    private void loadData() {
        // Shows the loading indicator. Both updateUI and onError call onEndLoading, so it is
        // hidden whether the request succeeds or fails.
        onStartLoading("数据加载中，请稍后...");
        AllStateRequest request = new AllStateRequest();
        netUtil.request(request, new JsonResponseCallback() {
            // Each loadData creates a new callback, so this field starts as null. It is filled in
            // parseJson and read in updateUI, and it stays null unless mCode is 200.
            ArrayList<AllStateModel> models;

            @Override
            public void parseJson(JSONObject jsonObject, boolean fromCache) throws Exception {
                super.parseJson(jsonObject, fromCache);
                // Only a 200 code builds a list, and a missing "data" array gives an empty one. A
                // null array element becomes a model whose parse fails silently, leaving jobTotal
                // 0 and both strings null.
                if (mCode == 200) {
                    models = new ArrayList<>();
                    JSONArray jobArray = jsonObject.optJSONArray("data");
                    if (jobArray != null) {
                        for (int i = 0; i < jobArray.length(); i++) {
                            AllStateModel allStateModel = new AllStateModel(jobArray.optJSONObject(i));
                            models.add(allStateModel);
                        }
                    }
                }
            }

            @Override
            public void updateUI(String msgError, boolean fromCache) {
                super.updateUI(msgError, fromCache);
                // Replaces the adapter data only on a 200 code, passing Integer.MAX_VALUE and the
                // refresh layout to setData. Any other code keeps the rows already shown, and the
                // loading indicator is still hidden below.
                if (mCode == 200) {
                    //更新ui
                    adapter.setData(true, Integer.MAX_VALUE, refreshLayout, models);
                }
                onEndLoading();
            }

            @Override
            public void onError(VolleyError volleyError) {
                super.onError(volleyError);
                onEndLoading();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        TCAgent.onPageStart(ZcqApplication.instance(),"全部国家页");

    }

    @Override
    protected void onPause() {
        super.onPause();
        TCAgent.onPageEnd(ZcqApplication.instance(),"全部国家页");

    }
}
