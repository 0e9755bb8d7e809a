/*
 * Shows a paged list of money detail records with pull-to-refresh and load-more. initView builds
 * the views and requests page 0. The refresh listener then resets the shared page field to 0 or
 * increments it, and each change goes through loadData. Each request parses its JSON into
 * MoneyDetailModel items in parseJson. updateUI then either shows the empty view or hands the
 * items to the adapter. A failed load-more rolls the page counter back, so the same page is asked
 * for again next time.
 */
package com.torrerel.zcqapp.users.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.torrerel.commonbase.util.ToastUtils;
import com.torrerel.volley.VolleyError;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.net.JsonResponseCallback;
import com.torrerel.zcqapp.base.ui.BaseActivity;
import com.torrerel.zcqapp.base.ui.BaseWhiteTitleBar;
import com.torrerel.zcqapp.base.widget.refreshlayout.IVerticalRefreshListener;
import com.torrerel.zcqapp.base.widget.refreshlayout.PullRefreshLayout;
import com.torrerel.zcqapp.users.model.MoneyDetailModel;
import com.torrerel.zcqapp.users.request.PagedRequest;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MoneyDetailActivity extends BaseActivity{

    private BaseWhiteTitleBar titleBar;

    private MoneyDetailAdapter adapter;
    private PullRefreshLayout refreshLayout;
    private TextView emptyView;

    /**
     * Pages count from 0; initView overwrites this start value with 0 before the first request.
     */
    private int page = 1;

    @Override
    protected void getBundle() {
        super.getBundle();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_detail_layout);
        titleBar = (BaseWhiteTitleBar)findViewById(R.id.title_bar);
        emptyView = (TextView) findViewById(R.id.empty_view);
        titleBar.setTitle(getResources().getString(R.string
                .master_release_money_detail));
        titleBar.bindActivity(this);
        refreshLayout = (PullRefreshLayout) findViewById(R.id.money_detail_listview);

        titleBar.setGotoTop(refreshLayout);
        adapter = new MoneyDetailAdapter(this);
        refreshLayout.setAdapter(adapter);

        refreshLayout.setOnVerticalRefreshListener(refreshListener);
        page = 0;
        loadData(page);
    }

    private IVerticalRefreshListener refreshListener = new IVerticalRefreshListener() {

        @Override
        public void onRefresh() {
            // A refresh restarts at page 0, which makes loadData show the loading dialog and makes
            // updateUI pass true as setData's first argument.
            page =0;
            loadData(page);
        }

        @Override
        public void onLoadMore() {
            // The field moves forward before the request is sent; if that request fails, updateUI
            // or onError moves it back.
            page++;
            loadData(page);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

        }

        @Override
        public void onRefreshing(boolean isRefreshing) {

        }
    };

    /**
     * The parameter shadows the field. The callbacks compare the two to tell whether a newer
     * refresh or load-more has moved the field on since this request started. Only a page-0 load
     * shows the loading dialog.
     */
    private void loadData(final int page) {
        if (page == 0) {
            onStartLoading("数据请求中，请稍后...");
        }

        PagedRequest pagedRequest = new PagedRequest(page);
        netUtil.request(pagedRequest, new JsonResponseCallback() {
            // Filled by parseJson and read by updateUI. It stays null when the code is not 200,
            // which is why updateUI checks the code again before touching it.
            ArrayList<Object> items;

            @Override
            public void parseJson(JSONObject response, boolean fromCache) throws Exception {
                super.parseJson(response, fromCache);
                // mCode is read after super.parseJson has run. items is created before the data
                // check, so a missing data object leaves an empty list rather than null.
                if (mCode == 200) {
                    items = new ArrayList<Object>();
                    JSONObject data = response.optJSONObject("data");
                    if(data==null){
                        return;
                    }
                    JSONArray contentArray = data.optJSONArray("content");
                    if (contentArray != null) {
                        for (int i = 0; i < contentArray.length(); i++) {
                            JSONObject jsonObject = contentArray.getJSONObject(i);
                            MoneyDetailModel detailModel = new MoneyDetailModel(jsonObject);
                            items.add(detailModel);
                        }
                    }


                }
            }

            @Override
            public void updateUI(String response, boolean isCachedData) {
                super.updateUI(response, isCachedData);
                if (mCode == 200) {

                    // Only an empty first page switches to the empty view; an empty later page
                    // still goes to the adapter, with page == 0 false.
                    if (page == 0 && items.size() == 0) {
                        emptyView.setVisibility(View.VISIBLE);
                        refreshLayout.setVisibility(View.GONE);
                    }
                    else{
                        emptyView.setVisibility(View.GONE);
                        refreshLayout.setVisibility(View.VISIBLE);
                        adapter.setData(page == 0,15,refreshLayout, items);
                    }

                } else {
                    ToastUtils.getInstance().setText(message).show();
                    // Roll back only when this request is still the latest. Example: load-more
                    // moves the field from 2 to 3 and page 3 fails, so the field returns to 2 and
                    // the next load-more asks for 3 again. If a refresh had already reset the
                    // field to 0, the check fails and 0 is kept.
                    if (page > 0 && MoneyDetailActivity.this.page == page) {
                        MoneyDetailActivity.this.page = page - 1;
                    }
                }
                // Success and failure both end the refresh spinner and the loading dialog.
                refreshLayout.setRefreshing(false);
                onEndLoading();
            }

            @Override
            public void onError(VolleyError error) {
                super.onError(error);
                // Same rollback as for a non-200 answer, here for a network failure.
                if (page > 0 && MoneyDetailActivity.this.page == page) {
                    MoneyDetailActivity.this.page = page - 1;
                }
                refreshLayout.setRefreshing(false);
                onEndLoading();
            }
        });
    }


}
