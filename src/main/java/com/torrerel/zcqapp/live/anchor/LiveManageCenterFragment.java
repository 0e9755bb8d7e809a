/*
 * Lists the user's own videos in pages of 10, wrapping each returned record in a
 * LiveManageCenterVM for the adapter. initView shows a loading state and requests the first page
 * at once. Scrolling to the end advances offset by 10 and requests the next page. The offset a
 * request was sent with decides whether its page replaces or extends the list. onFinish undoes a
 * failed load-more, applies the empty state and posts a refresh tag, and a LiveEmptyHolderH event
 * reloads from offset 0 after 800 ms.
 */
package com.torrerel.zcqapp.live.anchor;

import android.os.Bundle;
import android.os.Handler;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torrerel.commonbase.util.RecyclerViewUtils;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.TextMatcher;
import com.torrerel.zcqapp.base.retrofit.CustomerObserver;
import com.torrerel.zcqapp.base.retrofit.RetrofitManager;
import com.torrerel.zcqapp.base.ui.BaseFragment;
import com.torrerel.zcqapp.live.adapter.LiveManageCenterAdapter;
import com.torrerel.zcqapp.live.event.LiveEmptyHolderH;
import com.torrerel.zcqapp.live.model.VideoOwnListRM;
import com.torrerel.zcqapp.live.model.VideoOwnRM;
import com.torrerel.zcqapp.live.ui.LiveManageCenterActivity;
import com.torrerel.zcqapp.live.viewmodel.LiveManageCenterVM;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 直播管理中心-》视频
 */
public class LiveManageCenterFragment extends BaseFragment {

    private RecyclerView recyclerView;
    RelativeLayout emptyLayout;

    private String name;
    LiveManageCenterAdapter adapter;
    /**
     * Start index of the next page request. It moves in steps of 10 and is reset to 0 by a
     * refresh.
     */
    private int offset = 0;

    public static LiveManageCenterFragment newInstance(String name) {
        LiveManageCenterFragment fragment = new LiveManageCenterFragment();
        fragment.name = name;
        return fragment;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Registration happens before super.onCreate and is undone in onDestroy, so refreshData
        // can receive LiveEmptyHolderH events.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        super.initView();
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getBaseActivity()));
        emptyLayout = (RelativeLayout) findViewById(R.id.rl_empty_layout);
        adapter = new LiveManageCenterAdapter();
        recyclerView.setAdapter(adapter);
        // The loading state stays visible until showEmpty in onFinish updates the adapter.
        RecyclerViewUtils.showLoading(adapter);
        adapter.setOnLoadMoreListener(this::loadMore, recyclerView);
        loadVideos(true);
        // When hosted by LiveManageCenterActivity, the content view is registered with it as
        // position 1.
        if(mContext instanceof LiveManageCenterActivity){
            ((LiveManageCenterActivity) mContext).setObjectForPosition(getContentView(),1);
        }
    }


    private void loadMore() {
        // Advances the offset before the request, so an offset of 0 becomes 10 and the request is
        // (10, 10).
        offset += 10;
        loadVideos(false);
    }


    private void loadVideos(boolean isRefresh) {
        if (isRefresh) {
            offset = 0;
        }

        // Stale responses are not dropped here; each page is handled by the offset captured when
        // it was sent.
        final int requestOffset = offset;
        RetrofitManager.getInstance().getVideoOwn(requestOffset, 10)
                .subscribe(new CustomerObserver<VideoOwnListRM>(getBaseActivity()) {
                    @Override
                    protected void onSafeNext(VideoOwnListRM rm) {
                        super.onSafeNext(rm);
                        List<LiveManageCenterVM> itemList = new ArrayList<>();
                        // Iterates rm.data directly, so the response is expected to carry a list,
                        // though it may be empty.
                        for (VideoOwnRM data : rm.data) {
                            LiveManageCenterVM item = new LiveManageCenterVM();
                            item.data = data;
                            itemList.add(item);
                        }
                        // The offset this request was sent with decides the handling. At 0 the list
                        // is replaced; any other value appends and closes the load-more state.
                        if (requestOffset == 0) {
                            adapter.setNewData(itemList);
                        } else {
                            adapter.addData(itemList);
                            adapter.loadMoreComplete();
                        }
                        // An empty page, from either a refresh or a load-more, ends load-more.
                        if (itemList.size() == 0) {
                            adapter.loadMoreEnd();
                        }
                    }

                    @Override
                    protected void onFinish(boolean isSuccess) {
                        // A failed load-more gives its page back; the loader is finished and the
                        // refresh tag is posted after every attempt.
                        if (!isSuccess && requestOffset != 0 && offset == requestOffset) {
                            offset -= 10;
                        }
                        super.onFinish(isSuccess);
                        RecyclerViewUtils.showEmpty(adapter);
                        EventBus.getDefault().post(new TextMatcher("tag_live_anchor_live_refresh"));
                    }
                });

    }

    private void refresh() {
        loadVideos(true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.live_fragment_anchor_or_center_manage_list_layout;
    }

    @Subscribe
    public void refreshData(LiveEmptyHolderH event) {
        // A Handler created without a looper binds to the current thread's looper. Because no
        // thread mode is set, that is the thread that posted the event.
        new Handler().postDelayed(this::refresh, 800);

    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
