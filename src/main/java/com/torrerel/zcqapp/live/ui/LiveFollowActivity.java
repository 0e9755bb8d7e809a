/*
 * Lists the anchors the user follows, one page of 12 at a time. The follows list is the same
 * object handed to the adapter, so the code mutates it and then notifies the adapter. A pull to
 * refresh reloads from offset 0 and replaces the rows. A load-more appends from the current size.
 * Child clicks index straight into the list to pick the anchor page or the player.
 */
package com.torrerel.zcqapp.live.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.torrerel.commonbase.util.RefreshHelper;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.retrofit.CustomerObserver;
import com.torrerel.zcqapp.base.retrofit.RetrofitManager;
import com.torrerel.zcqapp.base.ui.BaseActivity;
import com.torrerel.zcqapp.base.ui.BaseWhiteTitleBar;
import com.torrerel.zcqapp.live.adapter.LiveFollowAdapter;
import com.torrerel.zcqapp.live.model.MyFansFollowListRM;
import com.torrerel.zcqapp.live.model.MyFansFollowRM;

import java.util.ArrayList;

/**
 * "My follows" of the live tab: the anchors the user follows, each with its current live room or
 * latest replay. Tapping the anchor bar opens the anchor's page; tapping the room plays it, live
 * (type 0) or as a replay.
 */
public class LiveFollowActivity extends BaseActivity implements BaseQuickAdapter.OnItemChildClickListener {

    /**
     * Page size per request. The load-more offset is the number of rows already shown.
     */
    private static final int PAGE_SIZE = 12;

    private SmartRefreshLayout refreshLayout;
    private TextView emptyView;
    private LiveFollowAdapter adapter;
    /**
     * Shared with the adapter. Any change must be followed by a notify call, or the adapter's rows
     * go out of date.
     */
    private final ArrayList<MyFansFollowRM> follows = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_activity_follow);

        BaseWhiteTitleBar titleBar = findViewById(R.id.baseTitleBar);
        titleBar.setTitle(getString(R.string.live_my_follow));
        titleBar.bindActivity(this);
        titleBar.setBackOnClick(v -> finish());

        emptyView = findViewById(R.id.emptyTextView);
        refreshLayout = findViewById(R.id.refreshLayout);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new LiveFollowAdapter(R.layout.live_item_follow, follows);
        adapter.setOnItemChildClickListener(this);
        recyclerView.setAdapter(adapter);
        // Both the refresh and load-more gestures go through loadFollows; only the offset and
        // whether old rows are dropped differ.
        refreshLayout.setOnRefreshListener(layout -> loadFollows(true));
        refreshLayout.setOnLoadMoreListener(layout -> loadFollows(false));

        loadFollows(true);
    }

    private void loadFollows(boolean refresh) {
        // A refresh asks from offset 0. A load-more with 24 rows shown asks for rows 24 to 35.
        RetrofitManager.getInstance().getPageFollow2(refresh ? 0 : follows.size(), PAGE_SIZE)
                .subscribe(new CustomerObserver<MyFansFollowListRM>(this) {
                    @Override
                    protected void onSafeNext(MyFansFollowListRM result) {
                        super.onSafeNext(result);
                        // Old rows are cleared only when a refresh succeeds, so a failed refresh
                        // keeps the previous list on screen.
                        if (refresh) {
                            follows.clear();
                        }
                        follows.addAll(result.data);
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    protected void onFinish(boolean isSuccess) {
                        super.onFinish(isSuccess);
                        // Runs after success or failure alike. It gets the current list and the
                        // empty view, so the empty state reflects what is actually shown.
                        RefreshHelper.finishLoading(refresh, refreshLayout, follows, emptyView);
                    }
                });
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // The adapter position matches the index in follows, because the adapter was built on this
        // same list.
        MyFansFollowRM item = follows.get(position);
        int id = view.getId();
        if (id == R.id.rl_anchor) {
            LiveAnchorActivity.startActivity(this, item.anchorId);
        } else if (id == R.id.rl_live) {
            // Type 0 opens the live player; any other type opens the replay player.
            if (item.type == 0) {
                LivePlayActivity.startActivity(this, item.liveOrVideoId, item.liveOrVideoCover);
            } else {
                LiveRePlayActivity.startActivity(this, item.liveOrVideoId, item.liveOrVideoCover);
            }
        }
    }
}
