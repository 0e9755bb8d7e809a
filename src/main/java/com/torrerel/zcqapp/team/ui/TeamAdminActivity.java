/*
 * Shows a team and its admin records in one paged list, with the team passed in the intent drawn
 * as the first card. `getBundle` supplies `team` and `depId`, and `initView` builds the title bar
 * and list, binds the header card, then starts `loadAdmins(0)`. The `cursor` field is shared
 * state: each successful response overwrites it with the server's `data.cursor`, and the load-more
 * listener sends it back for the next page. A `RecordEntry` posted on the default EventBus resets
 * the cursor and reloads from the first page. Registration happens in `onCreate` and is undone in
 * `onDestroy`.
 */
package com.torrerel.zcqapp.team.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.torrerel.volley.VolleyError;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.net.JsonResponseCallback;
import com.torrerel.zcqapp.base.ui.BaseActivity;
import com.torrerel.zcqapp.base.ui.BaseTitleBar;
import com.torrerel.zcqapp.base.widget.refreshlayout.IVerticalRefreshListener;
import com.torrerel.zcqapp.base.widget.refreshlayout.PullRefreshLayout;
import com.torrerel.zcqapp.team.event.RecordEntry;
import com.torrerel.zcqapp.team.model.TeamAdminModel;
import com.torrerel.zcqapp.team.model.TeamMessageModel;
import com.torrerel.zcqapp.team.request.RangeMessage;
import com.torrerel.zcqapp.team.widget.TeamAdminCardAdapter;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONObject;

public class TeamAdminActivity extends BaseActivity {
    private PullRefreshLayout refreshLayout;
    private TeamAdminCardAdapter adapter;
    private TextView emptyView;

    private TeamMessageModel team;
    /**
     * Paging position sent in each range request; 0 means the first page, and after a successful
     * response it holds the response's `data.cursor`.
     */
    private int cursor = 0;
    /**
     * Stays 0 when the extras carry no team model; every range request is built with it.
     */
    private long depId;

    @Override
    protected void getBundle() {
        super.getBundle();
        // `team` must be set before `initView` runs, because `initView` decides the add-user
        // button and the header card from it.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            team = bundle.getParcelable("TEAM_MODEL");
            if(team != null) {
                depId = team.getDepId();
            }
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with `unregister` in `onDestroy`; the default bus holds a reference to every
        // registered subscriber.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_admin_layout);

        BaseTitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setTitle("团队管理");
        titleBar.bindActivity(this,false);
        // The add-user button appears only when a model exists and its `isAdmin()` returns false;
        // with no model it is hidden.
        if (team != null && !team.isAdmin()){
            titleBar.showAddUser();
        } else {
            titleBar.hideAddUser();
        }
        titleBar.setAddUserOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TeamAdminActivity.this, TeamAddUserActivity.class);
                startActivity(intent);
            }
        });

        emptyView = findViewById(R.id.empty_view);
        refreshLayout = findViewById(R.id.admin_listview);
        refreshLayout.setOnVerticalRefreshListener(refreshListener);
        refreshLayout.setAllowDragged(false);
        adapter = new TeamAdminCardAdapter(this);
        refreshLayout.setAdapter(adapter);
        // Binding the header first makes the team card visible while the first request is in
        // flight; the first-page response clears the adapter and adds it again.
        bindTeamHeader();
        cursor = 0;
        loadAdmins(cursor);
    }

    private void bindTeamHeader() {
        if (team != null) {
            ArrayList<Object> items = new ArrayList<>();
            items.add(team);
            adapter.setData(true, 15, refreshLayout, items);
        }
    }

    /**
     * Of these callbacks only `onLoadMore` does any work, so pull-to-refresh triggers nothing
     * here; the first page reloads only from `initView` or a `RecordEntry` event.
     */
    private IVerticalRefreshListener refreshListener = new IVerticalRefreshListener() {

        @Override
        public void onRefresh() {

        }

        @Override
        public void onLoadMore() {
            // Sends the cursor stored by the last successful response, so each load asks for the
            // page after the one already shown.
            loadAdmins(cursor);
        }

        @Override
        public void onRefreshing(boolean isRefreshing) {

        }

        @Override
        public void onScrolled(RecyclerView recyclerView,int dx, int dy) {

        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView,int newState) {

        }
    };

    /**
     * The final parameter shadows the field and is captured by the callback, so it remembers which
     * page was requested after `parseJson` overwrites the field. For example, a request with 0
     * whose response carries cursor 20 leaves the field at 20, but `updateUI` still sees 0 and
     * clears the list.
     */
    private void loadAdmins(final int cursor) {
        if (cursor == 0) {
            onStartLoading("数据加载中，请稍后...");
        }
        RangeMessage message = new RangeMessage(depId,cursor);
        netUtil.request(message, new JsonResponseCallback() {

            // Filled in `parseJson` and read in `updateUI`; it stays null unless the code is 200,
            // and `updateUI` reads it only under that same check.
            ArrayList<Object> items;

            @Override
            public void parseJson(JSONObject response, boolean fromCache) throws Exception {
                super.parseJson(response, fromCache);

                if (mCode == 200) {
                    items = new ArrayList<>();
                    // The header is prepended only for the first page, because only that page
                    // clears the adapter.
                    if (cursor == 0 && team != null) {
                        items.add(team);
                    }
                    JSONObject data = response.optJSONObject("data");
                    if (data != null) {
                        // `optInt` yields 0 when the key is absent.
                        TeamAdminActivity.this.cursor = data.optInt("cursor");
                        JSONArray array = data.optJSONArray("records");
                        if (array != null) {
                            for (int i = 0; i < array.length(); i++) {
                                TeamAdminModel model = new TeamAdminModel(array.optJSONObject(i));
                                items.add(model);
                            }
                        }
                    }
                }
            }

            @Override
            public void updateUI(String text, boolean fromCache) {
                super.updateUI(text, fromCache);

                if (mCode == 200) {
                    if (cursor == 0) {
                        adapter.clear();
                    }
                    adapter.setData(cursor==0, 15, refreshLayout, items);
                }
                // The loading dialog and refresh state are ended whatever the result code, so a
                // non-200 reply still stops the spinner.
                onEndLoading();
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onError(VolleyError error) {
                super.onError(error);
                onEndLoading();
                refreshLayout.setRefreshing(false);
            }
        });
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Any `RecordEntry` post reloads from the first page, which clears the list and re-adds the
     * header card.
     */
    @Subscribe
    public void onrefrshNetData(RecordEntry recordEntry) {
        cursor = 0;
        loadAdmins(cursor);
    }
}
