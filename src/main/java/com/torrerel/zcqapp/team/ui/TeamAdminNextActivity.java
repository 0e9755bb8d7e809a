/*
 * Shows one member's detail screen: the `TeamAdminModel` from the intent becomes the title and the
 * header card, and a list below it is filled by the same depId-and-cursor range request, page by
 * page. `initView` binds the header and loads page 0. The load-more listener then reuses the
 * `cursor` field, which each successful response overwrites. A chat button opens a conversation
 * with the member's user id and closes this screen. Unlike the team screen, this one registers for
 * no events, so the list loads only on creation and on load more.
 */
package com.torrerel.zcqapp.team.ui;

import android.os.Bundle;
import android.text.TextUtils;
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
import com.torrerel.zcqapp.rongyun.RongyunAppContext;
import com.torrerel.zcqapp.rongyun.activity.ConversationActivity;
import com.torrerel.zcqapp.team.model.TeamAdminModel;
import com.torrerel.zcqapp.team.request.RangeMessage;
import com.torrerel.zcqapp.team.widget.TeamAdminNextCardAdapter;
import com.torrerel.zcqapp.utils.ClickUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class TeamAdminNextActivity extends BaseActivity implements View.OnClickListener {
    private PullRefreshLayout refreshLayout;
    private TeamAdminNextCardAdapter adapter;
    private TextView chatButton, emptyView;
    /**
     * Its `getDepId()` drives the range request, its `getUserName()` the title and its
     * `getUserId()` the chat target.
     */
    private TeamAdminModel team;
    private int cursor = 0;
    private long depId;

    @Override
    protected void getBundle() {
        super.getBundle();

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            team = bundle.getParcelable("TEAM_MODEL");
            if(team != null) {
                depId = team.getDepId();
            }
        }
    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_admin_next_layout);

        BaseTitleBar titleHeadBar = findViewById(R.id.title_bar);
        if (team != null) {
            // An empty or null user name gives a blank title.
            String title = !TextUtils.isEmpty(team.getUserName()) ? team.getUserName() : "";
            titleHeadBar.setTitle(title);
        }
        titleHeadBar.bindActivity(this);

        refreshLayout = findViewById(R.id.admin_next_listview);
        refreshLayout.setOnVerticalRefreshListener(refreshListener);
        adapter = new TeamAdminNextCardAdapter(this);
        refreshLayout.setAdapter(adapter);
        refreshLayout.setAllowDragged(false);

        chatButton = findViewById(R.id.admin_next_chat);
        chatButton.setOnClickListener(this);
        emptyView = findViewById(R.id.empty_view);

        // The header card is shown before the first response arrives; the page-0 response clears
        // the adapter and inserts it again.
        bindTeamHeader();
        cursor = 0 ;
        loadAdmins(cursor);
    }

    private void bindTeamHeader() {
        if (team != null) {
            ArrayList<Object> items = new ArrayList<>();
            items.add(team);
            adapter.setData(true, 15, refreshLayout, items);
        }
    }

    private IVerticalRefreshListener refreshListener = new IVerticalRefreshListener() {

        @Override
        public void onRefresh() {

        }

        @Override
        public void onLoadMore() {
            // The int field is widened to the long parameter of `loadAdmins`.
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
     * The parameter shadows the int field and is captured by the callback, so the first-page
     * checks in `parseJson` and `updateUI` still see the requested value after the field is
     * overwritten.
     */
    private void loadAdmins(final long cursor) {
        if (cursor == 0) {
            onStartLoading("数据加载中，请稍后...");
        }
        RangeMessage message = new RangeMessage(depId,cursor);
        netUtil.request(message, new JsonResponseCallback() {

            ArrayList<Object> items;

            @Override
            public void parseJson(JSONObject response, boolean fromCache) throws Exception {
                super.parseJson(response, fromCache);

                if (mCode == 200) {
                    items = new ArrayList<>();
                    // The member card is re-added only on the first page, since only then is the
                    // adapter cleared.
                    if (cursor == 0 && team != null) {
                        items.add(team);
                    }

                    JSONObject data = response.optJSONObject("data");
                    if (data != null) {
                        // `optInt` gives 0 when the response has no `cursor` key.
                        TeamAdminNextActivity.this.cursor = data.optInt("cursor");
                        JSONArray array = data.optJSONArray("records");
                        if (array != null) {
                            for (int i = 0; i < array.length(); i++) {
                                // Each element of `records` becomes one card after the header.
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
                    // The first argument repeats the first-page test, the same form
                    // `bindTeamHeader` uses with true.
                    adapter.setData(cursor==0, 15, refreshLayout, items);
                }
                // Reached for every result code, so the loading dialog opened for page 0 is always
                // dismissed.
                onEndLoading();
            }

            @Override
            public void onError(VolleyError error) {
                super.onError(error);
                onEndLoading();
            }
        });
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Does nothing without a member model. Otherwise it starts a conversation keyed by the
     * member's user id, passing the bundle from `ConversationActivity.getBundle(0)`, then finishes
     * this screen so Back does not return to it.
     */
    private void openChat() {
        if (team == null) {
            return;
        }

        Bundle bundle = ConversationActivity.getBundle(0);
        RongyunAppContext
                .getInstance()
                .startConversation(this, team.getUserId(), "", bundle, 0);
        finish();
    }



    @Override
    public void onClick(View v) {
        // When `isFastClick` reports true, the tap is dropped before it can start a second
        // conversation.
        if (ClickUtils.isFastClick()) {
            return;
        }
        if (v == chatButton) {
            // The toast is shown before `openChat` runs, so it appears even when `openChat`
            // returns early for a null model.
            ToastUtils.getInstance().setText("在线聊天").show();
            openChat();
        }
    }
}
