/*
 * Shows one anchor's replay videos in a three-column grid, loaded 12 at a time, and opens a video
 * feed screen on a tap. Here page counts pages and steps by one. The fragment registers on
 * EventBus in initView and unregisters in onDestroy. Its two main-thread handlers scroll the grid
 * to a given position and append further video lists, skipping ids already shown.
 */
package com.torrerel.zcqapp.live.anchor;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonElement;
import com.torrerel.commonbase.util.EventTracker;
import com.torrerel.commonbase.util.RecyclerViewUtils;
import com.torrerel.commonbase.util.StringUtils2;
import com.torrerel.commonbase.util.gson.GsonUtils;
import com.torrerel.commonbase.view.popup.LoadingPopup;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.addvideo.model.PostVideoRM;
import com.torrerel.zcqapp.base.retrofit.CustomerObserver;
import com.torrerel.zcqapp.base.retrofit.RetrofitManager;
import com.torrerel.zcqapp.base.ui.BaseFragment;
import com.torrerel.zcqapp.live.adapter.LiveAnchorVideoAdapter;
import com.torrerel.zcqapp.live.event.PostVideoListHolder;
import com.torrerel.zcqapp.live.model.LiveFeedPageSelectedEvent;
import com.torrerel.zcqapp.live.ui.LiveAnchorActivity;
import com.torrerel.zcqapp.videos.ui.LiveCenterVideoFeedActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @类描述 回放视频列表
 */

public class AnchorVideoFragment extends BaseFragment implements BaseQuickAdapter.OnItemClickListener {
    private RecyclerView recyclerView;
    private LiveAnchorVideoAdapter adapter;
    private String userId;
    /**
     * A page index: each load-more adds one, and a refresh resets it to 0.
     */
    private int page = 0;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Reading the argument here restores userId when the fragment is recreated without
            // newInstance.
            userId = getArguments().getString("userId");
        }
    }

    public static AnchorVideoFragment newInstance(String userId){
        AnchorVideoFragment fragment = new AnchorVideoFragment();
        fragment.userId = userId;
        Bundle args = new Bundle();
        args.putString("userId", userId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.live_fragment_anchor_or_center_manage_list_layout;
    }

    @Override
    protected void initView() {
        super.initView();
        // Registered here and unregistered in onDestroy, so events can arrive whenever the view
        // has been set up.
        EventBus.getDefault().register(this);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(getBaseActivity(), 3));
        adapter = new LiveAnchorVideoAdapter(R.layout.live_anchor_video_item_layout);
        adapter.setOnItemClickListener(this);
        adapter.setOnLoadMoreListener(AnchorVideoFragment.this::loadNextPage);
        recyclerView.setAdapter(adapter);

        loadData(true);

        if(mContext instanceof  LiveAnchorActivity){
            ((LiveAnchorActivity)mContext).setObjectForPosition(getContentView(), 0);
        }
    }

    private void loadNextPage() {
        page++;
        loadData(false);
    }

    @Override
    protected void onRealResume() {
        super.onRealResume();
    }

    public void loadData(boolean showLoading) {
        // Only a refresh shows the popup; onFinish dismisses it after either outcome.
        if (showLoading) {
            LoadingPopup.getInstance().show();
            page = 0;
        }
        RetrofitManager.getInstance().liveAnchorVideo(page, 12, userId).subscribe(new CustomerObserver<JsonElement>(getBaseActivity(), true) {
            @Override
            protected void onSafeNext(JsonElement jsonElement) {
                super.onSafeNext(jsonElement);
                // The response is an object whose "data" array is parsed into PostVideoRM items.
                List<PostVideoRM> postVideoRMS = GsonUtils.parseJsonArrayWithGson(GsonUtils.getJsonArray("data", jsonElement.getAsJsonObject()).toString(), PostVideoRM.class);
                if (page == 0) {
                    adapter.setNewData(postVideoRMS);
                } else {
                    adapter.addData(postVideoRMS);
                    adapter.loadMoreComplete();
                }
                // An empty page ends load-more. A short non-empty page leaves it open.
                if (postVideoRMS.size() == 0) {
                    adapter.loadMoreEnd();
                }
            }

            @Override
            protected void onFinish(boolean success) {
                super.onFinish(success);
                LoadingPopup.getInstance().dismiss();
                RecyclerViewUtils.showEmpty(adapter);
            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);
                // For example, a failed request for page 3 steps back to 2, so the next
                // loadNextPage asks for 3 again.
                if (page > 0) {
                    page--;
                }
                RecyclerViewUtils.showError(adapter);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        PostVideoRM postVideoRM = (PostVideoRM) adapter.getData().get(position);
        // A null row is ignored, so nothing opens and nothing is tracked.
        if (postVideoRM == null) return;
        // The whole list and the tapped index are handed over, so the feed can start at that
        // video.
        LiveCenterVideoFeedActivity.start(mContext, userId, adapter.getData(), position);
        trackVideoClick(postVideoRM.id, postVideoRM.title, position, !StringUtils2.isEmpty(postVideoRM.jobId));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPageSelectedEvent(LiveFeedPageSelectedEvent event) {
        // recyclerView is null until initView has assigned it.
        if (recyclerView != null) {
            recyclerView.scrollToPosition(event.position);
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFeedLoadMoreEvent(PostVideoListHolder event) {
        // Null or empty lists, and events arriving before the adapter exists, are ignored.
        if (event.videos == null || event.videos.size() <= 0) return;
        if (null == adapter) return;
        List<PostVideoRM> feedVideoRMS = new ArrayList<>();
        for (PostVideoRM feedVideoRM : event.videos) {
            boolean hasFeed = false;
            for (PostVideoRM existingVideo : (List<PostVideoRM>) adapter.getData()) {
                // TextUtils.equals treats two null ids as equal. Duplicates within the incoming
                // list itself are not filtered.
                if (TextUtils.equals(feedVideoRM.id, existingVideo.id)) {
                    hasFeed = true;
                    break;
                }
            }
            if (!hasFeed) {
                feedVideoRMS.add(feedVideoRM);
            }
        }
        // Only videos with new ids are appended, in one batch.
        if (feedVideoRMS.size() > 0) {
            adapter.addData(feedVideoRMS);
        }
    }



    //直播回播观看打点
    public void trackVideoClick(String mediaId, String title, int index, boolean hasJob) {
        // Exceptions are swallowed, and type is fixed at 2 for every grid click.
        try {
            Map<String, Object> params = new HashMap<>();
            params.put("mediaid", mediaId);
            params.put("title", title);
            params.put("type", 2);
            params.put("category", "主播中心");
            params.put("index", index);
            params.put("hasjob", hasJob);
            EventTracker.track("zcqMediaClick", params);
        } catch (Exception e) {
        }
    }
}
