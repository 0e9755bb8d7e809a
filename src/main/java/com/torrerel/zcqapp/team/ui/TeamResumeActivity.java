/*
 * Pages through the team's public pool of resumes using a cursor supplied by the server. initView
 * resets the cursor to 0 and calls loadResumes; the response callback stores the next cursor in
 * the pageCursor field and hands the parsed records to the adapter, passing setData a flag that is
 * true only for a first-page request. Pull-to-refresh restarts from 0 and load-more reuses the
 * stored cursor. While registered on the default EventBus, from onCreate to onDestroy, a
 * NamedCount event removes the resume whose id equals its label.
 */
package com.torrerel.zcqapp.team.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torrerel.commonbase.util.gson.GsonUtils;
import com.torrerel.volley.VolleyError;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.ApiConstants;
import com.torrerel.zcqapp.base.net.JsonResponseCallback;
import com.torrerel.zcqapp.base.ui.BaseActivity;
import com.torrerel.zcqapp.base.ui.BaseTitleBar;
import com.torrerel.zcqapp.base.widget.refreshlayout.BaseCardAdapter;
import com.torrerel.zcqapp.base.widget.refreshlayout.IVerticalRefreshListener;
import com.torrerel.zcqapp.base.widget.refreshlayout.PullRefreshLayout;
import com.torrerel.zcqapp.team.event.NamedCount;
import com.torrerel.zcqapp.team.request.LiteralMessage;
import com.torrerel.zcqapp.team.model.ResumeModel;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

/**
 * 团队公海
 */

public class TeamResumeActivity extends BaseActivity {
    private TeamResumePublicAdapter adapter;
    /**
     * Set from the TEAM_ADMIN extra; Bundle.getBoolean gives false when the key is absent.
     */
    public boolean isAdmin = false;
    private TextView emptyView;
    /**
     * Cursor for the next request: reset to 0 for a fresh load and overwritten with the server's
     * cursor after each successful response.
     */
    private int pageCursor = 0;
    private PullRefreshLayout refreshLayout;

    @Override
    protected void getBundle() {
        super.getBundle();

        Bundle bundle = getIntent().getExtras();
        if (null == bundle) return;

        isAdmin = bundle.getBoolean("TEAM_ADMIN");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_team_resume);

        BaseTitleBar title = findViewById(R.id.title_bar);
        title.bindActivity(this);
        title.setTitle("团队公海");

        refreshLayout = findViewById(R.id.listview);
        emptyView = (TextView) findViewById(R.id.empty_view);
        adapter = new TeamResumePublicAdapter(this);
        refreshLayout.setOnVerticalRefreshListener(refreshListener);
        refreshLayout.setAdapter(adapter);

        pageCursor = 0;
        loadResumes(pageCursor);
    }

    /**
     * 加载團隊簡歷
     * </p>
     *
     * @param pageCursor 分頁
     */
    private void loadResumes(final int pageCursor) {
        // The cursor is substituted into the URL template, so the server alone decides which page
        // comes next.
        final String url = String.format(ApiConstants.TEAM_PUBLIC_RESUME_URL, pageCursor);
        final LiteralMessage message = new LiteralMessage(url);
        netUtil.request(message, new JsonResponseCallback() {
            ArrayList<ResumeModel> records;

            @Override
            public void parseJson(JSONObject jsonObject, boolean frompreload) throws Exception {
                super.parseJson(jsonObject, frompreload);
                if (mCode == 200) {
                    JSONObject dataObj = jsonObject.optJSONObject("data");
                    // This writes the field, not the pageCursor parameter, so the next onLoadMore
                    // asks for the following page while updateUI still sees the cursor that this
                    // request was sent with.
                    TeamResumeActivity.this.pageCursor = dataObj.optInt("cursor");
                    records = GsonUtils.parseJsonArrayWithGson(dataObj.optJSONArray("records").toString(), ResumeModel.class);
                }
            }

            @Override
            public void updateUI(String content, boolean frompreload) {
                super.updateUI(content, frompreload);
                if (mCode == 200) {
                    // The empty view is shown only when the first page has no records. An empty
                    // later page still goes to adapter.setData.
                    if (pageCursor == 0 && records.size() == 0) {
                        adapter.setData(true, 15, refreshLayout, records);
                        emptyView.setVisibility(View.VISIBLE);
                        refreshLayout.setEmptyView(emptyView);
                    } else {
                        emptyView.setVisibility(View.GONE);
                        // Here pageCursor is the request's parameter: a load sent with 0 that the
                        // server answers with cursor 3 still passes true, and the next load-more,
                        // sent with 3, passes false.
                        adapter.setData(pageCursor == 0, 15, refreshLayout, records);
                    }
                }
            }

            @Override
            public void onError(VolleyError error) {
                // Failures are left to the base callback; the records, the cursor and the list
                // stay as they were.
                super.onError(error);
            }
        });
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * 刷新团队公海
     */
    @Subscribe
    public void refreshEventData(final NamedCount namedCount) {
        adapter.forEachMatch(new BaseCardAdapter.ItemMatchCallback<ResumeModel>() {
            @Override
            public boolean isMatch(int i, ResumeModel object) {
                // Ids are compared by equals with the event's label, and null rows never match.
                return object != null && object.getId().equals(namedCount.label);
            }

            @Override
            public void onMatch(int at, ResumeModel item) {
                super.onMatch(at, item);
                // The matched row is removed in place, without reloading the page or moving the
                // cursor.
                adapter.removeItem(at);
            }
        });
    }

    private IVerticalRefreshListener refreshListener = new IVerticalRefreshListener() {
        @Override
        public void onRefresh() {
            // Refresh starts again from cursor 0, so updateUI treats the answer as a first page
            // and replaces the list.
            pageCursor = 0;
            loadResumes(pageCursor);

        }

        @Override
        public void onLoadMore() {
            // Load-more sends the cursor saved by the last successful parseJson.
            loadResumes(pageCursor);
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

        }

        @Override
        public void onRefreshing(boolean bRefreshing) {

        }
    };
}
