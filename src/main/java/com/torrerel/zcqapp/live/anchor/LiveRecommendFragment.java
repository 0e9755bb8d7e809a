/*
 * Shows live items for one name in a two-column staggered grid, 12 per page, with pull-to-refresh
 * and load-more. When the grid ends up with no items, the same RecyclerView switches to a vertical
 * list of top anchors with a header. loadPortlets fetches a page by offset and name; a first page
 * that has items rebuilds the grid, and an empty adapter triggers loadAnchors. The grid and anchor
 * loaders share one offset field. Anchor rows open an anchor page or follow and unfollow, and each
 * change is posted as a LiveFlagTextHolder that onLiveFollowEvent applies to matching rows.
 */
package com.torrerel.zcqapp.live.anchor;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonElement;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.torrerel.commonbase.dialog.PromptDialogBuilder;
import com.torrerel.commonbase.util.ClickUtils;
import com.torrerel.commonbase.util.DialogUtils;
import com.torrerel.commonbase.util.EventTracker;
import com.torrerel.commonbase.util.RecyclerViewUtils;
import com.torrerel.commonbase.util.StringUtils2;
import com.torrerel.commonbase.util.ToastUtils;
import com.torrerel.commonbase.view.PromptDialog;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.retrofit.CustomerObserver;
import com.torrerel.zcqapp.base.retrofit.RetrofitManager;
import com.torrerel.zcqapp.base.ui.BaseFragment;
import com.torrerel.zcqapp.live.adapter.LivePortletAdapter;
import com.torrerel.zcqapp.live.adapter.LiveRecommendAnchorListAdapter;
import com.torrerel.zcqapp.live.event.LiveFlagTextHolder;
import com.torrerel.zcqapp.live.model.LivePortletListRM;
import com.torrerel.zcqapp.live.model.LiveRecommendAnchorRM;
import com.torrerel.zcqapp.live.ui.LiveAnchorActivity;
import com.torrerel.zcqapp.live.ui.LiveFeedActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LiveRecommendFragment extends BaseFragment implements BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemClickListener {

    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;

    View headerView;

    private String name;
    private LivePortletAdapter portletAdapter;
    private LiveRecommendAnchorListAdapter anchorAdapter;
    /**
     * Start of the next page. The grid and anchor loaders share it; it moves in steps of 12 and is
     * reset by either kind of refresh.
     */
    private int offset = 0;

    public static LiveRecommendFragment newInstance(String name) {
        LiveRecommendFragment fragment = new LiveRecommendFragment();
        fragment.name = name;
        // name is also stored in the arguments so onCreate can restore it when the fragment is
        // recreated without newInstance.
        Bundle args = new Bundle();
        args.putString("name", name);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Restores name from the arguments; it is sent with every live list request.
            name = getArguments().getString("name");
        }
        // Registered so onLiveFollowEvent receives follow changes; onDestroy unregisters it.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initView() {
        super.initView();
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        setupPortletList();
        // The grid is set up before the first page is requested, so portletAdapter exists when the
        // response arrives.
        loadPortlets(true);
    }

    private void setupPortletList() {
        RecyclerViewUtils.setLayoutManager(recyclerView, new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        // Starts with null data; items arrive through setNewData or addData.
        portletAdapter = new LivePortletAdapter(R.layout.item_live_portlet,null);
        portletAdapter.setOnItemClickListener(this);
        recyclerView.setAdapter(portletAdapter);
        // Pull-to-refresh reloads the grid from offset 0.
        refreshLayout.setOnRefreshListener(this::onPortletRefresh);
        portletAdapter.setOnLoadMoreListener(this::loadMorePortlets, recyclerView);
    }

    private void  onPortletRefresh(RefreshLayout refreshLayout) {
        loadPortlets(true);
    }

    private void loadMorePortlets() {
        offset += 12;
        loadPortlets(false);
    }

    private void setupAnchorList(){
        // Inflated with no parent, so the root layout_ attributes of the header layout are not
        // applied from a container.
        headerView = LayoutInflater.from(mContext).inflate(R.layout.live_recommend_follow_deader_layout, null);

        // Replaces the grid's layout manager and adapter on the same RecyclerView, and below
        // replaces the refresh listener too.
        RecyclerViewUtils.setLayoutManager(recyclerView, new LinearLayoutManager(mContext));
        anchorAdapter = new LiveRecommendAnchorListAdapter();
        anchorAdapter.addHeaderView(headerView);
        anchorAdapter.setOnItemChildClickListener(this);
        recyclerView.setAdapter(anchorAdapter);
        // Pull-to-refresh on the anchor list goes through loadPortlets. The grid returns if live
        // items now exist, and anchors reload only if it is still empty.
        refreshLayout.setOnRefreshListener(this::onAnchorRefresh);
        portletAdapter.setOnLoadMoreListener(this::loadMoreAnchors, recyclerView);
    }

    private void  onAnchorRefresh(RefreshLayout refreshLayout) {
        loadPortlets(true);
    }

    private void loadMoreAnchors() {
        // listAttTopAnchor takes no offset, so loadAnchors uses the advanced value only to choose
        // between replacing and appending.
        offset += 12;
        loadAnchors(false);
    }

    public void loadPortlets(boolean isRefresh) {
        if (isRefresh) {
            offset = 0;
        }
        // Captured so the callbacks act on the offset this request was sent with, even if a later
        // call changes the field.
        final int requestOffset = offset;
        RetrofitManager.getInstance().getLiveList(offset, 12,name)
                .subscribe(new CustomerObserver<LivePortletListRM>(getBaseActivity()) {
                    @Override
                    protected void onSafeNext(LivePortletListRM rm) {
                        super.onSafeNext(rm);
                        if (requestOffset == 0) {
                            // The grid is rebuilt only when the first page has items, so a refresh
                            // that returns live items switches the view back from the anchor list
                            // to the grid.
                            if(rm.data.size() > 0){
                                setupPortletList();
                            }
                            portletAdapter.setNewData(rm.data);
                        } else {
                            portletAdapter.addData(rm.data);
                            portletAdapter.loadMoreComplete();
                        }
                        if (rm.data.size() == 0) {
                            portletAdapter.loadMoreEnd();
                        }

                        // Fallback for no live items at all: loadAnchors(true) resets offset to 0
                        // and builds the anchor list.
                        if(portletAdapter.getData().size() == 0){
                            loadAnchors(true);
                        }
                    }

                    @Override
                    protected void onFinish(boolean isSuccess) {
                        super.onFinish(isSuccess);
                        // Ends the pull-to-refresh indicator after the request finishes.
                        refreshLayout.finishRefresh();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        // A failed load-more that is still current gives its 12 back, so the next
                        // scroll asks for the same page.
                        if (!isRefresh && requestOffset == offset) {
                            offset -= 12;
                        }
                        RecyclerViewUtils.showError(portletAdapter);
                    }
                });
    }

    private void loadAnchors(boolean isRefresh) {
        if (isRefresh) {
            offset = 0;
        }
        final int requestOffset = offset;
        RetrofitManager.getInstance().listAttTopAnchor()
                .subscribe(new CustomerObserver<List<LiveRecommendAnchorRM>>(mContext,true) {
                    @Override
                    protected void onSafeNext(List<LiveRecommendAnchorRM> rm) {
                        super.onSafeNext(rm);
                        // At offset 0 the anchor list is built fresh before its data is set, so
                        // each anchor refresh creates a new adapter and header.
                        if (requestOffset == 0) {
                            setupAnchorList();
                            anchorAdapter.setNewData(rm);
                        } else {
                            anchorAdapter.addData(rm);
                            anchorAdapter.loadMoreComplete();
                        }

                        if (rm.size() == 0) {
                            anchorAdapter.loadMoreEnd();
                        }
                    }

                });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.article_live_fragment_layout;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        try {
            // A failed cast or lookup is caught and printed below, so a bad item opens nothing.
            LivePortletListRM.LiveListRM item = (LivePortletListRM.LiveListRM) adapter.getData().get(position);
            // Types 0 and 1 both open the feed with the full list and the tapped position. They
            // differ in the tracked id and in media type 5 or 6; other types do nothing.
            if(item.getType() == 0){
                LiveFeedActivity.start(getContext(),item.getLiveChannelId(),adapter.getData(),position);
                trackLiveClick(item.getLiveChannelId(),item.getName(),5,position);
            }else if(item.getType() == 1){
                LiveFeedActivity.start(getContext(),item.getLiveChannelId(),adapter.getData(),position);
                trackLiveClick(item.getId(),item.getName(),6,position);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Repeated fast taps are ignored.
        if(ClickUtils.isFastClick()) return;
        LiveRecommendAnchorRM item = (LiveRecommendAnchorRM) adapter.getData().get(position);
        if (item == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.re_follow://点击头像
                LiveAnchorActivity.startActivity(getBaseActivity(),item.id);
                break;
            case R.id.tv_live_cell_myfollow_follow://点击关注
                // Unfollowing asks for confirmation first; following is sent at once.
                if (item.isAtt) {
                    PromptDialog promptDialog = new PromptDialog(getContext());
                    promptDialog.setBuilder(PromptDialogBuilder.create().setTitle("提示").setContent("确定取消关注吗？").setListener((dialog, which) -> {
                        // Only button 0 leads to the unfollow request; any other value does
                        // nothing.
                        if (which == 0) {
                            unfollowAnchor(item);
                        }
                    }));
                    DialogUtils.showDialog(getContext(), promptDialog);
                } else {
                    followAnchor(item);
                }
                break;
        }
    }


    private void unfollowAnchor(LiveRecommendAnchorRM item) {
        if (item == null) {
            return;
        }

        RetrofitManager.getInstance().disFollowAnchor(item.id)
                .subscribe(new CustomerObserver<JsonElement>(getContext(), true) {
                    @Override
                    public void onComplete() {
                        // The local flag, the list and the event are updated only in onComplete,
                        // once the request has finished without error.
                        super.onComplete();
                        ToastUtils.show("取消关注成功");
                        item.isAtt = false;
                        anchorAdapter.notifyDataSetChanged();
                        // The event carries the anchor id as its message, so onLiveFollowEvent can
                        // match rows by id.
                        EventBus.getDefault().post(new LiveFlagTextHolder(false,item.id));
                    }
                });
    }

    private void followAnchor(LiveRecommendAnchorRM item){
        RetrofitManager.getInstance().followAnchor(item.id)
                .subscribe(new CustomerObserver<JsonElement>(mContext, true) {
                    @Override
                    protected void onSafeNext(JsonElement rm) {
                        super.onSafeNext(rm);
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        // Mirrors unfollowAnchor but marks the anchor as followed and shows no
                        // toast.
                        item.isAtt = true;
                        anchorAdapter.notifyDataSetChanged();
                        EventBus.getDefault().post(new LiveFlagTextHolder(true,item.id));
                    }

                });
    }


    /**
     * MAIN thread mode makes the adapter update run on the UI thread, even when the event is
     * posted from another thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLiveFollowEvent(LiveFlagTextHolder event) {
        // anchorAdapter stays null until the anchor list has been built once.
        if(anchorAdapter == null){
            return;
        }
        List<LiveRecommendAnchorRM> mDataList = anchorAdapter.getData();
        if(mDataList == null){
            return;
        }
        for(LiveRecommendAnchorRM vm: mDataList){
            // Every row whose id matches is updated, and then the whole list is redrawn once.
            if(StringUtils2.equals(event.message,vm.id)){
                vm.isAtt = event.enabled;
            }
        }
        anchorAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }



    /**
     * 多媒体点击量打点
     */
    public void trackLiveClick(String mediaId, String title,int mediaType, int index) {
        // Exceptions are swallowed so tracking cannot affect the navigation that has already
        // started.
        try {
            Map<String, Object> properties = new HashMap<>();
            properties.put("mediaid",mediaId);
            properties.put("title",title);
            // The media type comes from onItemClick: 5 for type 0 items and 6 for type 1 items.
            properties.put("type",mediaType);
            properties.put("channelfrom","live20191205_c");
            properties.put("category","直播");
            properties.put("index",index);
            EventTracker.track("zcqMediaClick", properties);
        } catch (Exception ex) {

        }
    }
}
