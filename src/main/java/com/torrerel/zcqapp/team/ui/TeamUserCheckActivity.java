/*
 * Shows the members of one team who are waiting for review. getBundle reads the team id, and
 * initView builds the title bar and a non-draggable refresh list and then calls loadCheckUsers.
 * That method shows a loading indicator, requests the pending list for the id, and turns each
 * element of the response's data array into a TeamCheckModel. updateUI then either shows the empty
 * view or passes the models to the adapter, or reports a missing permission or the server's
 * message; it stops the refresh and loading indicators in every case, and onError stops them too.
 */
package com.torrerel.zcqapp.team.ui;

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
import com.torrerel.zcqapp.base.ui.BaseTitleBar;
import com.torrerel.zcqapp.base.widget.refreshlayout.IVerticalRefreshListener;
import com.torrerel.zcqapp.base.widget.refreshlayout.PullRefreshLayout;
import com.torrerel.zcqapp.team.request.CountMessage;
import com.torrerel.zcqapp.team.model.TeamCheckModel;
import com.torrerel.zcqapp.team.widget.TeamCheckAdapter;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 待審核
 */

public class TeamUserCheckActivity extends BaseActivity implements View.OnClickListener {

    /**
     * From the TEAM_ID extra; Bundle.getLong gives 0 when the key is absent, and that value is
     * still sent in the request.
     */
    private long teamId;
    private TeamCheckAdapter adapter;
    private TextView emptyView;
    /**
     * Set to 0 before each load and never advanced here, so every load is treated as a first page.
     */
    private int pageCursor = 0;
    private PullRefreshLayout refreshLayout;

    @Override
    protected void getBundle() {
        super.getBundle();
        Bundle bundle = getIntent().getExtras();
        if (null == bundle) return;
        teamId = bundle.getLong("TEAM_ID");
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_user_check_layout);
        BaseTitleBar baseTitleBar = findViewById(R.id.title_bar);
        baseTitleBar.setTitle(getResources().getString(R.string.team_check));
        baseTitleBar.bindActivity(this);

        emptyView = findViewById(R.id.empty_view);
        refreshLayout = findViewById(R.id.check_user_listview);
        refreshLayout.setOnVerticalRefreshListener(refreshListener);
        // With dragging off and onLoadMore empty, the list is loaded only through initView and
        // onRefresh.
        refreshLayout.setAllowDragged(false);


        adapter = new TeamCheckAdapter(this);
        refreshLayout.setAdapter(adapter);

        pageCursor = 0;
        loadCheckUsers(pageCursor);

    }


    /**
     * 加載待審核
     * </p>
     *
     * @param pageCursor 分頁
     */
    private void loadCheckUsers(int pageCursor) {
        onStartLoading("数据加载中,请稍后......");
        // The request carries only teamId; pageCursor only decides, in updateUI, whether an empty
        // result counts as an empty first page.
        final CountMessage checkTeamMessage = new CountMessage(teamId);
        netUtil.request(checkTeamMessage, new JsonResponseCallback() {
            ArrayList<Object> models;

            @Override
            public void parseJson(JSONObject json, boolean frompreload) throws Exception {
                super.parseJson(json, frompreload);
                if (mCode == 200) {
                    models = new ArrayList<>();
                    JSONArray dataArrs = json.optJSONArray("data");
                    // A missing data array leaves models empty, which updateUI shows as the empty
                    // view when pageCursor is 0.
                    if (null != dataArrs) {
                        TeamCheckModel teamCheck = null;
                        for (int i = 0; i < dataArrs.length(); i++) {
                            teamCheck = new TeamCheckModel(dataArrs.getJSONObject(i));
                            models.add(teamCheck);
                        }
                    }

                } else {
                    // Any code other than 200 shows the server's message as a toast while parsing.
                    ToastUtils.getInstance().setText(message).show();
                }
            }

            @Override
            public void updateUI(String content, boolean frompreload) {
                super.updateUI(content, frompreload);
                if (mCode == 200) {
                    if (models.size() == 0 && pageCursor == 0) {
                        emptyView.setVisibility(View.VISIBLE);
                        // On an empty first page the list is hidden entirely and only the empty
                        // view remains.
                        refreshLayout.setVisibility(View.GONE);
                    } else {
                        emptyView.setVisibility(View.GONE);
                        adapter.setData(pageCursor == 0, 15, refreshLayout, models);
                    }
                } else if (mCode == 1000) {
                    ToastUtils.getInstance().setText("您没有权限").show();
                } else {
                    ToastUtils.getInstance().setText(message).show();
                }
                // These two run for every code, so the refresh spinner and the loading indicator
                // close whether the load succeeded or not.
                refreshLayout.setRefreshing(false);
                onEndLoading();
            }

            @Override
            public void onError(VolleyError error) {
                super.onError(error);
                // A network failure closes the same two indicators and leaves the list untouched.
                onEndLoading();
                refreshLayout.setRefreshing(false);
            }
        });
    }


    @Override
    public void onClick(View v) {

    }


    private IVerticalRefreshListener refreshListener = new IVerticalRefreshListener() {
        @Override
        public void onRefresh() {
            // Refresh resets the cursor and repeats the same request for teamId.
            pageCursor = 0;
            loadCheckUsers(pageCursor);
        }

        @Override
        public void onLoadMore() {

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
