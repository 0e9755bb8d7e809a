/*
 * Shows one channel's live items in a two-column staggered grid, paged 12 at a time through
 * getLiveList. pageOffset holds the next offset: a refresh resets it to 0, each accepted reply
 * advances it by 12, and items loaded by the live feed advance it by their count. Replies whose
 * offset no longer matches are dropped. Pull-to-refresh also asks the parent ArticleLiveFragment
 * to reload its other sections. Tapping an item opens LiveFeedActivity with the whole list, and
 * EventBus events from that feed scroll the grid and append items. Registration in onCreate is
 * paired with unregistration in onDestroy.
 */
package com.torrerel.zcqapp.article.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.torrerel.commonbase.util.EventTracker;
import com.torrerel.commonbase.util.FastClickUtils;
import com.torrerel.commonbase.util.RecyclerViewUtils;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.retrofit.CustomerObserver;
import com.torrerel.zcqapp.base.retrofit.RetrofitManager;
import com.torrerel.zcqapp.base.ui.BaseFragment;
import com.torrerel.zcqapp.live.adapter.LivePortletAdapter;
import com.torrerel.zcqapp.live.model.LiveFeedLoadMoreDataEvent;
import com.torrerel.zcqapp.live.model.LiveFeedPageSelectedEvent;
import com.torrerel.zcqapp.live.model.LivePortletListRM;
import com.torrerel.zcqapp.live.ui.LiveFeedActivity;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LivePortletFragment extends BaseFragment implements BaseQuickAdapter.OnItemClickListener {

    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private TextView emptyTextView;

    private LivePortletAdapter adapter;

    private String channelId;
    /**
     * The offset the next request asks for.
     */
    private int pageOffset = 0;

    /**
     * The channel id travels in the arguments bundle and is read back in initView.
     */
    public static LivePortletFragment newInstance(String channelId) {
        Bundle args = new Bundle();
        args.putString("channelId", channelId);
        LivePortletFragment fragment = new LivePortletFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.article_live_fragment_layout;
    }

    @Override
    protected void initView() {
        super.initView();
        if (getArguments() != null) {
            this.channelId = getArguments().getString("channelId");
        }

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2,
                StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        emptyTextView = (TextView) findViewById(R.id.emptyTextView);

        // The adapter starts with no data and shows the loading state until the first reply.
        adapter = new LivePortletAdapter(R.layout.item_live_portlet, null);
        RecyclerViewUtils.showLoading(adapter);
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);

        initListeners();
        // The first page is requested as a refresh, from offset 0.
        loadList(true);
    }

    private void initListeners() {
        refreshLayout.setOnRefreshListener(layout -> refreshData(layout));
        adapter.setOnLoadMoreListener(() -> loadMore(), recyclerView);
    }

    private void refreshData(RefreshLayout layout) {
        loadList(true);
        // When nested, the parent is cast to ArticleLiveFragment, so it must be that type.
        if (getParentFragment() != null) {
            ((ArticleLiveFragment) getParentFragment()).loadOpenAsk();
            ((ArticleLiveFragment) getParentFragment()).loadTeaserList();
        }
    }

    private void loadMore() {
        loadList(false);
    }

    public void loadList(boolean isRefresh) {
        if (isRefresh) {
            pageOffset = 0;
        }
        // The offset is captured so the reply can be checked: if a load-more at 24 is in flight
        // and a refresh resets pageOffset to 0, the reply for 24 no longer matches.
        final int requestOffset = pageOffset;
        RetrofitManager.getInstance()
                .getLiveList(pageOffset, 12, channelId)
                .subscribe(new CustomerObserver(getBaseActivity()) {


                    @Override
                    protected void onSafeNext(Object data) {
                        handleLiveList((LivePortletListRM) data);
                    }

                    protected void handleLiveList(LivePortletListRM rm) {
                        super.onSafeNext(rm);
                        // A reply overtaken by a refresh or by the feed's pages is dropped, but
                        // its load-more still ends, so the next one can start.
                        if (requestOffset != LivePortletFragment.this.pageOffset) {
                            adapter.loadMoreComplete();
                            return;
                        }
                        // Offset 0 replaces the list, while any other offset appends and ends the
                        // current load-more.
                        if (requestOffset == 0) {
                            //刷新或第一次
                            adapter.setNewData(rm.data);
                        } else {
                            adapter.addData(rm.data);
                            adapter.loadMoreComplete();
                        }
                        // An empty page marks the end, so no further load-more is triggered.
                        if (rm.data.size() == 0) {
                            adapter.loadMoreEnd();
                        }

                        // The offset advances by 12 whatever the page size, so after the first
                        // page the next request asks for 12.
                        LivePortletFragment.this.pageOffset += 12;

                    }

                    @Override
                    protected void onFinish(boolean next) {
                        super.onFinish(next);
                        // Stops the pull-to-refresh indicator when the request finishes.
                        refreshLayout.finishRefresh();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // On error the adapter switches to its error view.
                        RecyclerViewUtils.showError(adapter);
                    }
                });
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Fast repeat taps are ignored.
        if (FastClickUtils.isFastDoubleClick()) {
            return;
        }
        LivePortletListRM.LiveListRM rm = (LivePortletListRM.LiveListRM) adapter.getData().get(position);
        // Both types open the feed with the full list and the tapped position; type 0 is tracked
        // with the live channel id and code 5, type 1 with the item id and code 6, and any other
        // type does nothing.
        if (rm.getType() == 0) {
            LiveFeedActivity.start(mContext, channelId, adapter.getData(), position);
            trackMediaClick(rm.getLiveChannelId(), rm.getName(), 5,position);
        } else if (rm.getType() == 1) {
            LiveFeedActivity.start(mContext, channelId, adapter.getData(), position);
            trackMediaClick(rm.getId(), rm.getName(), 6,position);
        }
    }

    public void trackMediaClick(String mediaId, String title, int type, int index){
        try {
            // Any exception while tracking is caught, so the click still completes.
            String tag = "live20191205_c";
            Map<String, Object> attrs = new HashMap<>();
            attrs.put("mediaid", mediaId);
            attrs.put("title", title);
            attrs.put("type", type);
            attrs.put("channelfrom", tag);
            attrs.put("category", "直播");
            attrs.put("index", index);
            EventTracker.track("zcqMediaClick", attrs);
        }catch (Exception e){}
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPageSelectedEvent(LiveFeedPageSelectedEvent event) {
        // Keeps the grid at the position the feed shows.
        recyclerView.scrollToPosition(event.position);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFeedLoadMoreEvent(LiveFeedLoadMoreDataEvent event) {
        // Items loaded by the feed are appended here and pageOffset advances past them.
        if (event.liveDatas != null && event.liveDatas.size() > 0) {
            adapter.addData(event.liveDatas);
            pageOffset += event.liveDatas.size();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
