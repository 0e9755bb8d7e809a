/*
 * Shows a cursor-paged list of hot job postings in a PullRefreshLayout backed by GoodPostAdapter.
 * Pull-to-refresh resets the cursor to 0 and reloads from the start. Load-more requests the page
 * after the cursor returned by the previous response, which parseJson stores in the shared cursor
 * field. While alive, the activity listens on EventBus for EvaluateModelHolder events and raises
 * the comment count of the matching job in place.
 */
package com.torrerel.zcqapp.team.ui;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.torrerel.volley.VolleyError;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.ApiConstants;
import com.torrerel.zcqapp.base.net.JsonResponseCallback;
import com.torrerel.zcqapp.base.ui.BaseActivity;
import com.torrerel.zcqapp.base.ui.BaseTitleBar;
import com.torrerel.zcqapp.base.widget.refreshlayout.BaseCardAdapter;
import com.torrerel.zcqapp.base.widget.refreshlayout.IVerticalRefreshListener;
import com.torrerel.zcqapp.base.widget.refreshlayout.PullRefreshLayout;
import com.torrerel.zcqapp.communal.holder.EvaluateModelHolder;
import com.torrerel.zcqapp.postmanage.model.PostListModel;
import com.torrerel.zcqapp.postmanage.ui.GoodPostAdapter;
import com.torrerel.zcqapp.team.request.LiteralMessage;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONObject;

public class TeamHotJobActivity extends BaseActivity {
    private PullRefreshLayout listView;
    private View emptyView;
    private GoodPostAdapter adapter;

    /**
     * 0 means the first page; otherwise it holds the value the server returned with the last page,
     * ready for the next load-more.
     */
    private long cursor = 0;
    private IVerticalRefreshListener refreshListener = new IVerticalRefreshListener() {
        @Override
        public void onRefresh() {
            cursor = 0;
            loadJobs(cursor);
        }

        @Override
        public void onLoadMore() {
            loadJobs(cursor);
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Lets onRefreshEvaluate receive events; onDestroy unregisters.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_team_hot_job);
        BaseTitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setTitle("热招职位");
        titleBar.bindActivity(this);

        listView = findViewById(R.id.listview);
        adapter = new GoodPostAdapter(TeamHotJobActivity.this);
        listView.setOnVerticalRefreshListener(refreshListener);
        listView.setAdapter(adapter);

        emptyView = findViewById(R.id.empty_view);

        cursor = 0;
        loadJobs(cursor);
    }

    //热门职位列表
    private void loadJobs(long cd) {
        String url = String.format(ApiConstants.TEAM_HOT_JOBS, cd);
        if (cd == 0) {//首次加载
            onStartLoading("数据请求中，请稍后...");
        }

        LiteralMessage message = new LiteralMessage(url);
        netUtil.request(message, new JsonResponseCallback() {
            // Created fresh for each response with code 200, so it is empty rather than null when
            // data or records are missing.
            ArrayList<Object> jobList;
            @Override
            public void parseJson(JSONObject jsonObject, boolean jsonModel) throws Exception {
                super.parseJson(jsonObject, jsonModel);
                if (mCode == 200) {
                    jobList = new ArrayList<>();
                    JSONObject dataObj = jsonObject.optJSONObject("data");
                    if (dataObj == null) {
                        return;
                    }

                    // Stored before the records are parsed, so the next onLoadMore continues from
                    // this page.
                    cursor = dataObj.optLong("cursor");
                    JSONArray jobArr = dataObj.optJSONArray("records");
                    if (jobArr != null) {
                        for (int i = 0; i < jobArr.length(); i++) {
                            JSONObject jObj = jobArr.optJSONObject(i);
                            PostListModel model = new PostListModel(jObj);
                            jobList.add(model);
                        }
                    }
                }
            }

            @Override
            public void updateUI(String result, boolean isDataError) {
                super.updateUI(result, isDataError);

                if (mCode == 200) {
                    // Only an empty first page shows the empty view; an empty later page keeps the
                    // list visible.
                    if (cd == 0 && jobList.size() == 0) {//显示空视图
                        emptyView.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.GONE);
                    } else {
                        emptyView.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                    }

                    // Passes true for the first page and false for later ones, along with the
                    // constant 15, the list view and the new records.
                    adapter.setData(cd == 0 ? true : false, 15, listView, jobList);
                }

                onEndLoading();
            }

            @Override
            public void onError(VolleyError error) {
                super.onError(error);
                // On a network error the empty view is shown without hiding the list, and the
                // loading indicator is closed.
                emptyView.setVisibility(View.VISIBLE);
                onEndLoading();
            }
        });
    }

    @Subscribe
    public void onRefreshEvaluate(final EvaluateModelHolder holder) {
        adapter.forEachMatch(new BaseCardAdapter.ItemMatchCallback<Object>() {
            @Override
            public boolean isMatch(int position, Object item) {
                return holder.model != null && item != null && item instanceof PostListModel
                        && ((PostListModel) item).getId().equals(holder.model.getJobId());
            }

            @Override
            public void onMatch(int position, Object item) {
                if (item != null) {
                    PostListModel model = (PostListModel) item;
                    model.setComment(model.getComment() + 1);
                }
                super.onMatch(position, item);
            }
        });
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
