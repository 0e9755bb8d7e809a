/*
 * Lists the comments for one job in a pull-to-refresh list and fetches them from the server page
 * by page. The job id comes from the launching intent in getBundle; initView builds the list and
 * requests the first page with 0, and each load-more passes the cursor returned by the previous
 * response. A request's callback collects records into its own list in parseJson, then updateUI
 * either hands them to the adapter or shows the empty view. Resume and pause send paired page
 * events to TCAgent and EventTracker, tagged with the job id.
 */
package com.torrerel.zcqapp.jobdetails.ui;

import android.os.Bundle;
import android.os.PersistableBundle;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.tendcloud.tenddata.TCAgent;
import com.torrerel.volley.VolleyError;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.ZcqApplication;
import com.torrerel.zcqapp.base.net.JsonResponseCallback;
import com.torrerel.zcqapp.base.ui.BaseActivity;
import com.torrerel.zcqapp.base.ui.BaseTitleBar;
import com.torrerel.zcqapp.base.widget.refreshlayout.IVerticalRefreshListener;
import com.torrerel.zcqapp.base.widget.refreshlayout.PullRefreshLayout;
import com.torrerel.zcqapp.communal.request.EvaluateListRequest;
import com.torrerel.zcqapp.communal.model.EvaluateModel;
import com.torrerel.commonbase.util.EventTracker;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MoreEvaluateActivity extends BaseActivity {
    private PullRefreshLayout refreshLayout;
    private TextView emptyView;
    /**
     * Owns the displayed comments; it replaces or extends them depending on the first-page flag
     * passed in updateUI.
     */
    private EvaluateAdapter adapter;

    private String jobId;
    /**
     * Next-page position taken from the last successful response; it stays 0 until the first
     * response arrives.
     */
    private int cursor;

    // 刷新监听
    private IVerticalRefreshListener refreshListener = new IVerticalRefreshListener() {
        @Override
        public void onRefresh() {

        }

        @Override
        public void onLoadMore() {
            loadComments(cursor);
        }

        @Override
        public void onRefreshing(boolean b) {

        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int i) {

        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

        }
    };


    @Override
    protected void getBundle() {
        super.getBundle();

        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            // The job id arrives under the "code" extra; without extras it stays null and is sent
            // in the request as null.
            jobId = bundle.getString("code");
        }

    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState, @Nullable PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
    }

    @Override
    protected void initView() {
        super.initView();

        // setContentView runs inside initView, so every view lookup below must come after it.
        setContentView(R.layout.activity_more_evaluate_layout);

        BaseTitleBar titleBar = (BaseTitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle("评论");

        refreshLayout = (PullRefreshLayout) findViewById(R.id.listview);
        refreshLayout.setOnVerticalRefreshListener(refreshListener);
        emptyView = (TextView) findViewById(R.id.empty_view);
        adapter = new EvaluateAdapter(this);
        refreshLayout.setAdapter(adapter);
        // The first page is requested with 0 rather than cursor.
        loadComments(0);

    }

    private void loadComments(final int page) {
        onStartLoading("数据请求中...");
        EvaluateListRequest evaluateListRequest = new EvaluateListRequest(jobId, page);
        netUtil.request(evaluateListRequest, new JsonResponseCallback() {
            // Each request gets a fresh list, so one page's results never mix with another's.
            ArrayList<EvaluateModel> items = new ArrayList<EvaluateModel>();

            @Override
            public void parseJson(JSONObject response, boolean cached) throws Exception {
                super.parseJson(response, cached);
                // mCode comes from the base callback; on any other code nothing is parsed and only
                // the loaders are stopped later.
                if (mCode == 200) {
                    JSONObject object = response.getJSONObject("data");
                    // optInt yields 0 when the cursor is absent, so the next load-more would
                    // request page 0 again and be treated as a first page.
                    cursor = object.optInt("cursor");
                    JSONArray array = object.optJSONArray("records");
                    if (array != null) {
                        for (int i = 0; i < array.length(); i++) {
                            EvaluateModel item = new EvaluateModel(array.optJSONObject(i));
                            items.add(item);
                        }
                    }
                }
            }

            @Override
            public void updateUI(String response, boolean cached) {
                super.updateUI(response, cached);
                if (mCode == 200) {

                    // The empty view appears only for an empty first page; an empty later page
                    // still goes to the adapter and the list stays visible.
                    if (page == 0 && items.size() == 0) {
                        refreshLayout.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                    } else {
                        refreshLayout.setVisibility(View.VISIBLE);
                        emptyView.setVisibility(View.GONE);
                        // page == 0 is the flag that tells the adapter whether these items begin a
                        // new list.
                        adapter.setData(page == 0, 15, refreshLayout, items);
                    }
                }
                // Runs for every response, whatever the code, so neither the refresh indicator nor
                // the loading dialog stays up.
                refreshLayout.setRefreshing(false);
                onEndLoading();
            }

            @Override
            public void onError(VolleyError error) {
                super.onError(error);
                // An error only stops the indicators; the cursor and shown items are kept, so a
                // later load-more asks for the same position again.
                refreshLayout.setRefreshing(false);
                onEndLoading();
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        TCAgent.onPageStart(ZcqApplication.instance(), "评论列表页面");
        // Sent on each resume with the job id as its only parameter; the exit event in onPause
        // carries the same parameter.
        EventTracker.onEvent("评论列表页面", "更多评论信息页面切入", 100053, EventTracker.buildParams("jobId", jobId));

    }

    @Override
    protected void onPause() {
        super.onPause();
        TCAgent.onPageEnd(ZcqApplication.instance(), "评论列表页面");
        EventTracker.onEvent("评论列表页面", "更多更多评论信息切出", 100054, EventTracker.buildParams("jobId", jobId));
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
