/*
 * Shows the user's own videos as a paged list of 12 per page on a manage-center screen. initView
 * builds the list and schedules the first refresh 800 ms later on the main thread. Scrolling to
 * the end advances a shared offset, and loadVideos fetches that page. The page replaces the list
 * at offset 0 and is appended otherwise; a response is dropped if offset moved after it was sent,
 * and a failed load-more rolls the offset back. onFinish dismisses the loading popup, applies the
 * empty state and posts a refresh tag on EventBus, and a LiveEmptyHolderI event reloads the list.
 */
package com.torrerel.zcqapp.live.anchor;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.torrerel.commonbase.util.EventTracker;
import com.torrerel.commonbase.util.RecyclerViewUtils;
import com.torrerel.commonbase.util.StringUtils2;
import com.torrerel.commonbase.util.gson.GsonUtils;
import com.torrerel.commonbase.view.popup.LoadingPopup;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.addvideo.model.PostVideoRM;
import com.torrerel.zcqapp.base.TextMatcher;
import com.torrerel.zcqapp.base.retrofit.CustomerObserver;
import com.torrerel.zcqapp.base.retrofit.RetrofitManager;
import com.torrerel.zcqapp.base.ui.BaseFragment;
import com.torrerel.zcqapp.live.adapter.LiveCenterManageVideoAdapter;
import com.torrerel.zcqapp.live.event.LiveEmptyHolderI;
import com.torrerel.zcqapp.live.ui.LiveManageCenterActivity;
import com.torrerel.zcqapp.videos.ui.FeedVideoDetailActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 直播管理中心-》视频
 */
public class LiveCenterVideoFragment extends BaseFragment implements BaseQuickAdapter.OnItemClickListener {

    private RecyclerView recyclerView;

    private String name;
    private LiveCenterManageVideoAdapter adapter;
    /**
     * Start index of the page last requested. loadMore raises it by 12, refresh resets it to 0,
     * and a failed load-more that is still current lowers it by 12.
     */
    private int offset = 0;
    /**
     * Bound to the main looper so delayed loads run on the UI thread and can all be cancelled in
     * onDestroy.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static LiveCenterVideoFragment newInstance(String name) {
        LiveCenterVideoFragment fragment = new LiveCenterVideoFragment();
        fragment.name = name;
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so refreshData receives LiveEmptyHolderI
        // events while the fragment exists.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initView() {
        super.initView();
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getBaseActivity()));
        adapter = new LiveCenterManageVideoAdapter(R.layout.live_centermanage_video_item_layout);
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
        // Passing recyclerView lets the adapter call loadMore when the list is scrolled to its
        // end.
        adapter.setOnLoadMoreListener(this::loadMore, recyclerView);
        // The first load waits 800 ms and goes through refresh, so it shows the loading popup and
        // starts at offset 0.
        handler.postDelayed(this::refresh, 800);
        // When hosted by LiveManageCenterActivity, the content view is registered with it as
        // position 0.
        if(mContext instanceof LiveManageCenterActivity){
            ((LiveManageCenterActivity) mContext).setObjectForPosition(getContentView(),0);
        }
    }

    private void loadMore() {
        // offset is advanced before the request, so loadVideos fetches the next page; after two
        // load-mores the request is (24, 12).
        offset += 12;
        loadVideos(false);
    }

    private void refresh() {
        loadVideos(true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.live_fragment_anchor_or_center_manage_list_layout;
    }

    @Override
    protected void onRealResume() {
        super.onRealResume();
    }

    public void loadVideos(boolean isRefresh) {

        if (isRefresh) {
            LoadingPopup.getInstance().show();
            // Only a refresh shows the popup, but onFinish dismisses it for both kinds of load.
            offset = 0;
        }
        // Captured so the callbacks can tell whether a newer load has changed offset since this
        // request was sent.
        final int requestOffset = offset;
        RetrofitManager.getInstance().liveCenterManageVideoOwn(offset, 12)
                .subscribe(new CustomerObserver<JsonElement>(getBaseActivity(), true) {
                    @Override
                    protected void onSafeNext(JsonElement rm) {
                        super.onSafeNext(rm);
                        // Suppose a load-more at 12 is still in flight when a refresh resets
                        // offset to 0. The late page for 12 is then ignored and is not appended to
                        // the new list.
                        if (requestOffset != offset) {
                            return;
                        }
                        JsonArray data = GsonUtils.getJsonArray("data", rm.getAsJsonObject());
                        List<PostVideoRM> dataList = GsonUtils.parseJsonArrayWithGson(data.toString(), PostVideoRM.class);
                        // offset equals requestOffset here, so 0 means this response belongs to a
                        // refresh and replaces the list.
                        if (offset == 0) {
                            adapter.setNewData(dataList);
                        } else {
                            adapter.addData(dataList);
                            adapter.loadMoreComplete();
                        }
                        // An empty page, from either a refresh or a load-more, stops further
                        // load-more requests.
                        if (dataList.size() == 0) {
                            adapter.loadMoreEnd();
                        }
                    }

                    @Override
                    protected void onFinish(boolean isSuccess) {
                        super.onFinish(isSuccess);
                        LoadingPopup.getInstance().dismiss();
                        RecyclerViewUtils.showEmpty(adapter);
                        EventBus.getDefault().post(new TextMatcher("tag_live_anchor_video_refresh"));
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        // Only a load-more that is still current gives its page back. A failed
                        // request at 24 sets offset to 12, so the next scroll retries 24.
                        if (!isRefresh && requestOffset == offset) {
                            offset -= 12;
                        }
                        RecyclerViewUtils.showError(adapter);
                    }
                });

    }

    private void reloadVideos() {
        loadVideos(true);
    }

    @Subscribe
    public void refreshData(LiveEmptyHolderI event) {
        // The handler uses the main Looper. The reload runs 800 ms later and resets
        // offset to 0.
        handler.postDelayed(this::reloadVideos, 800);

    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Items from getData are cast to PostVideoRM, so the adapter must hold only that type.
        PostVideoRM item = (PostVideoRM) adapter.getData().get(position);
        if (item == null) {
            return;
        }
        // The hasJob flag sent to the detail screen needs both seekStatus and state to equal 1.
        // The tracked flag depends only on jobId being non-empty.
        boolean hasJob = item.seekStatus == 1 && item.state == 1;
        // Items with null files are neither opened nor tracked.
        if (item.files != null) {
            FeedVideoDetailActivity.start(mContext, item.id, item.cover, hasJob);
            trackMediaClick(item.id,item.title,position,!StringUtils2.isEmpty(item.jobId));
        }

    }
    /**
     * 多媒体点击量打点
     */
    public void trackMediaClick(String mediaId, String title, int index, boolean needSubmitResume) {
        // Any exception while building or sending the event is swallowed, so a tracking failure
        // cannot break the click.
        try {
            Map<String, Object> properties = new HashMap<>();
            properties.put("mediaid", mediaId);
            properties.put("title", title);
            properties.put("type", "视频");
            properties.put("category", "小视频");
            properties.put("index", index);
            properties.put("hasjob", needSubmitResume ? "有" : "无");
            EventTracker.track("zcqMediaClick", properties);
        } catch (Exception ex) {

        }
    }

    @Override
    public void onDestroy() {
        // Clears pending delayed refreshes so none runs after the fragment is destroyed.
        handler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

}
