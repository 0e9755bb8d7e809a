/*
 * Activity that shows a cursor-paged story list in a pull-to-refresh layout and swaps to an empty
 * view when the first page has no records. initView builds the views and loads from cursor 0. A
 * pull-down resets the cursor to 0 and reloads, while load-more requests with the cursor saved
 * from the last response. Each response is parsed into StoryModel objects. updateUI then either
 * shows the server message or hands the page to the adapter, along with whether it was requested
 * with cursor 0. Page visibility is reported to the analytics agent in onResume and onPause.
 */
package com.torrerel.zcqapp.postmanage.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.tendcloud.tenddata.TCAgent;
import com.torrerel.commonbase.util.ToastUtils;
import com.torrerel.volley.VolleyError;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.ZcqApplication;
import com.torrerel.zcqapp.base.net.JsonResponseCallback;
import com.torrerel.zcqapp.base.ui.BaseActivity;
import com.torrerel.zcqapp.base.ui.BaseTitleBar;
import com.torrerel.zcqapp.base.widget.refreshlayout.IVerticalRefreshListener;
import com.torrerel.zcqapp.base.widget.refreshlayout.PullRefreshLayout;
import com.torrerel.zcqapp.postmanage.model.StoryModel;
import com.torrerel.zcqapp.postmanage.request.CursorRequest;
import com.torrerel.zcqapp.utils.ClickUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 出国故事页
 */
public class StoryActivity extends BaseActivity implements View.OnClickListener {
    private PullRefreshLayout refreshLayout;
    private TextView emptyView;
    private StoryRowAdapter adapter;
    /**
     * Cursor for the next request, where 0 means the first page. Each parse that reaches the
     * records array overwrites it with the response's cursor, which is 0 if absent.
     */
    private long cursor;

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
        // The layout is set here in initView, so the view lookups below depend on this order.
        setContentView(R.layout.activity_story_layout);
        BaseTitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setTitle(getResources().getString(R.string.index_story));
        titleBar.bindActivity(this);
        refreshLayout = findViewById(R.id.story_listview);
        refreshLayout.setOnVerticalRefreshListener(refreshListener);
        emptyView = findViewById(R.id.empty_view);
        adapter = new StoryRowAdapter(this);
        refreshLayout.setAdapter(adapter);
        // Paging starts from the first page.
        cursor = 0;
        loadStories(cursor);
    }

    private IVerticalRefreshListener refreshListener = new IVerticalRefreshListener() {
        @Override
        public void onRefresh() {
            // A refresh restarts paging from 0, so its response is handled as a first page.
            cursor = 0;
            loadStories(cursor);
        }

        @Override
        public void onRefreshing(boolean isResh) {

        }

        @Override
        public void onLoadMore() {
            // Load-more reuses the cursor saved from the last parsed response.
            loadStories(cursor);
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

        }
    };

    /**
     * 获取列表数据
     */
    private void loadStories(long cursor) {
        // The loading indicator started here is ended in both updateUI and onError.
        onStartLoading("请求数据中，请稍后...");
        CursorRequest request = new CursorRequest(cursor);
        netUtil.request(request, new JsonResponseCallback() {
            // Stays null when parsing stops on a non-200 code. updateUI reads it only in its 200
            // branch.
            ArrayList<Object> list;

            @Override
            public void parseJson(JSONObject object, boolean isCache) throws Exception {
                super.parseJson(object, isCache);
                // mCode is set by the base callback, and a non-200 code stops parsing before the
                // list is created.
                if (mCode != 200) return;
                list = new ArrayList<>();
                JSONObject dataJson = object.optJSONObject("data");
                // A missing data object or records array leaves the list empty and the cursor
                // field unchanged.
                if (dataJson == null) return;
                JSONArray array = dataJson.optJSONArray("records");
                if (array == null) return;
                for (int i = 0, len = array.length(); i < len; i++) {
                    StoryModel model = new StoryModel(array.getJSONObject(i));
                    list.add(model);
                }
                // The activity field is qualified explicitly because the unqualified cursor in
                // this callback refers to the loadStories parameter.
                StoryActivity.this.cursor = dataJson.optLong("cursor");

            }

            @Override
            public void updateUI(String response, boolean isCache) {
                super.updateUI(response, isCache);
                if (mCode != 200) {
                    ToastUtils.getInstance().setText(message).show();
                } else {
                    // This cursor is the requested value captured from loadStories, not the
                    // updated field. An empty first page (request cursor 0, 0 records) therefore
                    // shows the empty view, while an empty later page still goes to the adapter.
                    if (cursor == 0 && list.size() == 0) {
                        refreshLayout.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                    } else {
                        refreshLayout.setVisibility(View.VISIBLE);
                        emptyView.setVisibility(View.GONE);
                        // The first argument is true only for pages requested with cursor 0.
                        adapter.setData(cursor == 0, 15, refreshLayout, list);
                    }
                }
                onEndLoading();
                // The refresh indicator is stopped on both success and error responses.
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onError(VolleyError errorRet) {
                super.onError(errorRet);
                onEndLoading();
                refreshLayout.setRefreshing(false);
            }
        });
    }


    @Override
    public void onClick(View v) {
        // Repeat clicks within the fast-click window are ignored, and no further action follows.
        if (ClickUtils.isFastClick()) return;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page start is reported on resume and the matching end on pause with the same label,
        // so each visible period is paired.
        TCAgent.onPageStart(ZcqApplication.instance(), "出国必读页");
    }

    @Override
    protected void onPause() {
        super.onPause();
        TCAgent.onPageEnd(ZcqApplication.instance(), "出国必读页");
    }
}
