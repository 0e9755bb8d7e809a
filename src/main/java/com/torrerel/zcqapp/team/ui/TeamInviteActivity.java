/*
 * Shows a list of team invitations that arrives ready-made in the launching intent, and keeps it
 * in step with events posted on the default EventBus. getBundle reads the parcelable list, and
 * initView builds the title, the pull-refresh list and its adapter and then copies that list in,
 * so initView has to run after getBundle or the list stays empty. The activity is registered with
 * the bus from onCreate until onDestroy. While registered, a RecordGroup event closes the page and
 * a LongHolder event removes the invitation whose id matches its amount.
 */
package com.torrerel.zcqapp.team.ui;

import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.ui.BaseActivity;
import com.torrerel.zcqapp.base.ui.BaseTitleBar;
import com.torrerel.zcqapp.base.widget.refreshlayout.BaseCardAdapter;
import com.torrerel.zcqapp.base.widget.refreshlayout.IVerticalRefreshListener;
import com.torrerel.zcqapp.base.widget.refreshlayout.PullRefreshLayout;
import com.torrerel.zcqapp.team.event.RecordGroup;
import com.torrerel.zcqapp.team.request.LongHolder;
import com.torrerel.zcqapp.team.model.TeamInviteModel;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class TeamInviteActivity extends BaseActivity {
    private TeamInviteAdapter adapter;
    private ArrayList<TeamInviteModel> inviteList;
    private PullRefreshLayout refreshLayout;


    /**
     * Every callback is empty, so refreshing or scrolling never reloads anything; the list is
     * filled once from the intent.
     */
    private IVerticalRefreshListener refreshListener = new IVerticalRefreshListener() {
        @Override
        public void onRefresh() {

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

    @Override
    protected void getBundle() {
        super.getBundle();
        Bundle bundle = getIntent().getExtras();
        if (null == bundle) return;
        // Stays null if the extra is absent; initView checks for that before adding anything to
        // the adapter.
        inviteList = bundle.getParcelableArrayList("TEAM_LIST");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(TeamInviteActivity.this);
    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_team_invite);

        BaseTitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setTitle(getResources().getString(R.string.team_invite_title));

        refreshLayout = findViewById(R.id.listview);
        adapter = new TeamInviteAdapter(this);
        refreshLayout.setOnVerticalRefreshListener(refreshListener);
        refreshLayout.setAdapter(adapter);
        refreshLayout.setAllowDragged(false);
        if (null != inviteList && inviteList.size() > 0) {
            adapter.addData(inviteList);
        }
    }

    /**
     * 收到事件后关闭页面
     */
    @Subscribe
    public void onRefreshFinishEvent(final RecordGroup event) {
        finish();
    }


    /**
     * 移除邀请团队
     */
    @Subscribe
    public void onRefreshDeleteEvent(final LongHolder event) {
        // The scan is skipped when the adapter is not built yet or has no rows; otherwise each
        // matching row reported by forEachMatch is removed at the index it gives.
        if (null != adapter && adapter.getItemCount() > 0)
            adapter.forEachMatch(new BaseCardAdapter.ItemMatchCallback<TeamInviteModel>() {
                @Override
                public boolean isMatch(int i, TeamInviteModel object) {
                    // Null rows are passed over, so getId is never called on them.
                    return object != null && object.getId() == event.amount;
                }

                @Override
                public void onMatch(int at, TeamInviteModel item) {
                    super.onMatch(at, item);
                    adapter.removeItem(at);
                }
            });
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops the bus from delivering events to an activity
        // that is being torn down.
        EventBus.getDefault().unregister(TeamInviteActivity.this);
        super.onDestroy();
    }
}
