/*
 * Shows the user's cash bill as a list paged by a server cursor. The first load and
 * pull-to-refresh call loadRecords(0), and load-more passes the cursor saved from the last
 * response. parseJson stores that cursor and turns data.records into CashDetailModel items.
 * updateUI shows the empty view for an empty first page and otherwise hands the items to the
 * adapter. The full-screen loading indicator appears only for cursor 0, and the refresh spinner is
 * stopped on both success and error.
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
import com.torrerel.zcqapp.users.model.CashDetailModel;
import com.torrerel.zcqapp.users.request.CursorRequest;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 现金账单
 */
public class CashDetailActivity extends BaseActivity {
    private BaseWhiteTitleBar titleBar;
    private PullRefreshLayout listView;
    private TextView emptyView;

    /**
     * Reset to 0 before every first-page load and only passed as that 0. Later pages use cursor
     * instead.
     */
    private int pageIndex = 1;
    /**
     * Next-page cursor taken from the last response's data.cursor. optInt gives 0 when the key is
     * missing.
     */
    private int cursor;
    private MoneyDetailAdapter adapter;

    @Override
    protected void getBundle() {
        super.getBundle();
        Bundle bundle = getIntent().getExtras();

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_detail_layout);

        titleBar = (BaseWhiteTitleBar) findViewById(R.id.title_bar);
        emptyView = (TextView) findViewById(R.id.empty_view);

        titleBar.setTitle("现金账单");
        titleBar.bindActivity(this);
        listView = (PullRefreshLayout) findViewById(R.id.money_detail_listview);


        titleBar.setGotoTop(listView);

        adapter = new MoneyDetailAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnVerticalRefreshListener(refreshListener);


        // Starting at 0 makes loadRecords show the loading overlay, and makes setData treat the
        // result as the first page.
        pageIndex = 0;
        loadRecords(pageIndex);
    }

    private IVerticalRefreshListener refreshListener = new IVerticalRefreshListener() {
        @Override
        public void onRefresh() {
            pageIndex = 0;
            loadRecords(pageIndex);
        }

        @Override
        public void onLoadMore() {
            // Requests the page after the last one loaded, using the cursor stored by parseJson.
            loadRecords(cursor);
        }

        @Override
        public void onScrollStateChanged(RecyclerView view, int newState) {
        }

        @Override
        public void onScrolled(RecyclerView view, int dx, int dy) {

        }

        @Override
        public void onRefreshing(boolean isRefreshing) {
        }
    };

    /**
     * The parameter shadows the field. Inside the callback, cursor means the requested value, and
     * the field is written through CashDetailActivity.this.cursor.
     */
    private void loadRecords(final int cursor) {
        // Only the first page shows the blocking loading indicator. Later pages load without it.
        if (cursor == 0) {
            onStartLoading("数据请求中，请稍后...");
        }

        CursorRequest request = new CursorRequest(cursor);
        netUtil.request(request, new JsonResponseCallback() {
            ArrayList<Object> items;

            @Override
            public void parseJson(final JSONObject response, boolean isCached) throws Exception {
                super.parseJson(response, isCached);
                if (mCode == 200) {
                    items = new ArrayList<>();
                    // A response without "data" returns with an empty list, so a first page shows
                    // the empty view.
                    JSONObject body = response.optJSONObject("data");
                    if (null == body) {
                        return;
                    }
                    // Updated before the records are parsed, so the next load-more uses this
                    // response's cursor even if "records" is missing.
                    CashDetailActivity.this.cursor = body.optInt("cursor");
                    JSONArray records = body.optJSONArray("records");
                    if (null != records) {
                        for (int i = 0; i < records.length(); i++) {
                            CashDetailModel cashDetailModel = new CashDetailModel(records.getJSONObject(i));
                            items.add(cashDetailModel);
                        }
                    }
                }
            }

            @Override
            public void updateUI(String url, final boolean isCached) {
                super.updateUI(url, isCached);
                if (mCode == 200) {
                    // Example: refresh (cursor 0) returning no records hides the list and shows
                    // the empty text. A later page with no records still goes to setData, with its
                    // first argument false.
                    if (cursor == 0 && items.size() == 0) {
                        emptyView.setVisibility(View.VISIBLE);
                        emptyView.setText("暂时没有现金账单");
                        listView.setVisibility(View.GONE);
                    } else {
                        emptyView.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                        adapter.setData(cursor == 0, 15, listView, items);
                    }
                } else {
                    ToastUtils.getInstance().setText(message).show();
                }
                // Stops the pull-to-refresh spinner whatever the result code. onError does the
                // same.
                listView.setRefreshing(false);
                onEndLoading();
            }

            @Override
            public void onError(VolleyError error) {
                super.onError(error);
                listView.setRefreshing(false);
                onEndLoading();
            }
        });
    }


}
