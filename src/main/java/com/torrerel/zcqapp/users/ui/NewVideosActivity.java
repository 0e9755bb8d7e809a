/*
 * Shows a user's videos in a pull-to-refresh list that loads page by page using a cursor from the
 * server. initView builds the views and fetches the first page. Pull-to-refresh resets the cursor
 * to -1 and fetches again, and load-more sends the cursor returned by the previous response. For
 * each response, parseJson stores the next cursor in a field, and on a first-page load also the
 * total. updateUI then uses those values to set the title count, show or hide the empty view, and
 * either replace or append the adapter rows.
 */
package com.torrerel.zcqapp.users.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tendcloud.tenddata.TCAgent;
import com.torrerel.commonbase.util.gson.GsonUtils;
import com.torrerel.volley.VolleyError;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.ZcqApplication;
import com.torrerel.zcqapp.base.net.JsonResponseCallback;
import com.torrerel.zcqapp.base.ui.BaseActivity;
import com.torrerel.zcqapp.base.ui.BaseTitleBar;
import com.torrerel.zcqapp.base.widget.refreshlayout.IVerticalRefreshListener;
import com.torrerel.zcqapp.base.widget.refreshlayout.PullRefreshLayout;
import com.torrerel.zcqapp.users.model.NewCompanyImageModel;
import com.torrerel.zcqapp.users.request.UserCursorRequest;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 视频列表界面
 */
public class NewVideosActivity extends BaseActivity {

    private BaseTitleBar titleBar;
    private PullRefreshLayout refreshLayout;
    private NewVideosAdapter adapter;
    private TextView emptyView;
    /**
     * 游标
     */
    private long cursor = -1;
    /**
     * Item count taken only from a first-page response; a value above zero hides the empty view
     * and appears in the title, for example "视频(12)" when total is 12.
     */
    private long total;
    /**
     * Sent with every page request, so it must be set before initView starts the first load.
     */
    private String userId;

    @Override
    protected void getBundle() {
        super.getBundle();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Becomes "" when the extra is absent, but stays null when the intent carries no
            // extras at all.
            userId = bundle.getString("userId", "");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_new_videos);
        titleBar = findViewById(R.id.title_bar);
        titleBar.setTitle("视频");
        emptyView = findViewById(R.id.empty_view);
        refreshLayout = findViewById(R.id.listView);
        adapter = new NewVideosAdapter(this);
        titleBar.setGotoTop(refreshLayout);
        refreshLayout.setAdapter(adapter);
        refreshLayout.setOnVerticalRefreshListener(refreshListener);
        // The cursor field is still -1 here, which this class treats as a first-page load
        // everywhere.
        loadVideos(cursor);
    }

    private IVerticalRefreshListener refreshListener = new IVerticalRefreshListener() {
        @Override
        public void onRefresh() {
            // Resetting to -1 makes the next response re-read total and replace the list instead
            // of appending to it.
            cursor = -1;
            loadVideos(cursor);
        }

        @Override
        public void onRefreshing(boolean isRefreshing) {
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

        }

        @Override
        public void onLoadMore() {
            // Sends the cursor stored by the last successful response, so the next page continues
            // after the rows already shown.
            loadVideos(cursor);
        }
    };

    private void loadVideos(final long cursor) {
        onStartLoading("数据请求中，请稍后...");
        UserCursorRequest request = new UserCursorRequest(userId, 3, cursor);
        netUtil.request(request, new JsonResponseCallback() {
            ArrayList<NewCompanyImageModel> videoList;

            @Override
            public void parseJson(JSONObject jsonObject, boolean isFromCache) throws Exception {
                super.parseJson(jsonObject, isFromCache);
                if (mCode == 200) {
                    JSONObject data = jsonObject.optJSONObject("data");
                    videoList = GsonUtils.parseJsonArrayWithGson(data.optJSONArray("records").toString(), NewCompanyImageModel.class);
                    // The field is still -1 only during a first-page load, so total is read once
                    // per refresh and kept unchanged while later pages arrive.
                    if (NewVideosActivity.this.cursor == -1) {
                        total = data.optLong("total");
                    }
                    // Overwrites the field with the next page's cursor before updateUI runs, which
                    // is why updateUI relies on the method parameter instead.
                    NewVideosActivity.this.cursor = data.optLong("cursor");
                }
            }

            @Override
            public void updateUI(String result, boolean isFromCache) {
                super.updateUI(result, isFromCache);
                if (mCode == 200) {
                    if (total > 0) {
                        emptyView.setVisibility(View.GONE);
                        titleBar.setTitle(String.format("视频(%s)", total));
                    } else {
                        titleBar.setTitle("视频");
                        emptyView.setVisibility(View.VISIBLE);
                        refreshLayout.setEmptyView(emptyView);
                    }
                    // Here cursor is the method parameter, not the field that parseJson has
                    // already replaced. A refresh that sent -1 therefore replaces the rows, while
                    // a load-more that sent, say, 42 appends them.
                    adapter.setData(cursor == -1, 15, refreshLayout, videoList);
                }
                onEndLoading();
                // Runs whatever the response code, so the loading dialog and the refresh spinner
                // always stop after a reply.
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onError(VolleyError e) {
                super.onError(e);
                onEndLoading();
                refreshLayout.setRefreshing(false);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        TCAgent.onPageStart(ZcqApplication.instance(), "视频列表页");
    }

    @Override
    protected void onPause() {
        super.onPause();
        TCAgent.onPageEnd(ZcqApplication.instance(), "视频列表页");
    }
}
