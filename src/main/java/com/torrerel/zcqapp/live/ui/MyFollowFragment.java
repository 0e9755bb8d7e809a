/*
 * Shows a paged, pull-to-refresh list of followed anchors and lets the user unfollow one. Loading
 * follows the same pattern as the fans list and reuses its layout: offset 0 replaces the list, and
 * load-more continues at the current count in pages of 12. Each item's view model carries a
 * listener into cancelFollow, which the fragment also reaches through its own callBack. A
 * completed unfollow removes the item locally, toggles the empty view and broadcasts the change on
 * EventBus.
 */
package com.torrerel.zcqapp.live.ui;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.torrerel.commonbase.listener.CallBackListener;
import com.torrerel.commonbase.util.RefreshHelper;
import com.torrerel.commonbase.util.ToastUtils;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.retrofit.CustomerObserver;
import com.torrerel.zcqapp.base.retrofit.RetrofitManager;
import com.torrerel.zcqapp.base.ui.BaseFragment;
import com.torrerel.zcqapp.live.adapter.LiveMyFollowAdapter;
import com.torrerel.zcqapp.live.event.LiveFlagTextHolder;
import com.torrerel.zcqapp.live.model.MyFansFollowListRM;
import com.torrerel.zcqapp.live.model.MyFansFollowRM;
import com.torrerel.zcqapp.live.viewmodel.LiveMyFollowVM;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class MyFollowFragment extends BaseFragment implements CallBackListener {
    TextView emptyView;
    SmartRefreshLayout refreshLayout;
    RecyclerView recyclerView;
    LiveMyFollowAdapter adapter;
    ArrayList<LiveMyFollowVM> follows = new ArrayList<>();

    @Override
    public void callBack(Object obj, int position) {
        cancelFollow((LiveMyFollowVM) obj, position);
    }

    @Override
    protected int getLayoutId() {
        // Uses the same layout as the fans list, so the same view ids are looked up in initView.
        return R.layout.live_fragment_myfans;
    }

    @Override
    protected void initView() {
        super.initView();
        emptyView = (TextView) findViewById(R.id.emptyTextView);
        adapter = new LiveMyFollowAdapter(getContext(), follows);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(refreshLayout -> onRefresh(refreshLayout));
        refreshLayout.setOnLoadMoreListener(refreshLayout -> onLoadMore(refreshLayout));
    }

    private void onRefresh(RefreshLayout refreshLayout){
        loadFollows(true);
    }
    private void onLoadMore(RefreshLayout refreshLayout){
        loadFollows(false);
    }

    @Override
    protected void onFragmentFirstVisible() {
        super.onFragmentFirstVisible();
        loadFollows(true);
    }


    private void loadFollows(boolean refresh){
        // Offset is 0 on refresh and follows.size() otherwise. Example: with 12 loaded, load-more
        // asks from 12 for up to 12 more.
        RetrofitManager.getInstance().getPageFollow(refresh?0:follows.size(),12).subscribe(new CustomerObserver(getContext()) {
            @Override
            protected void onSafeNext(Object obj) {
                onFollowsLoaded((MyFansFollowListRM)obj);
            }

            protected void onFollowsLoaded(MyFansFollowListRM myFansFollowListRM) {
                super.onSafeNext(myFansFollowListRM);
                if (refresh) {
                    follows.clear();
                }
                for (MyFansFollowRM item : myFansFollowListRM.data) {
                    LiveMyFollowVM followVM = new LiveMyFollowVM();
                    // Each item gets its own listener, so its row can start cancelFollow with that
                    // view model and position.
                    followVM.listener = (vm, position) -> cancelFollow((LiveMyFollowVM) vm, position);
                    followVM.data = item;
                    follows.add(followVM);
                }
                adapter.setData(follows);
            }

            @Override
            protected void onFinish(boolean success) {
                super.onFinish(success);
                RefreshHelper.finishLoading(refresh, refreshLayout, follows, emptyView);
            }
        });
    }

    public void cancelFollow(LiveMyFollowVM vm, int position){
        // The item is dropped only after the server call completes. It is removed from follows as
        // an object rather than by position.
        RetrofitManager.getInstance().disFollowAnchor(vm.data.anchorId).subscribe(new CustomerObserver<JsonElement>(getContext(), true) {
            @Override
            public void onComplete() {
                super.onComplete();
                ToastUtils.show("取消关注成功");
                follows.remove(vm);
                adapter.setData(follows);
                // This path does not go through RefreshHelper, so visibility is set here: an empty
                // list after removal shows the empty view.
                if (follows == null || follows.isEmpty()) {
                    emptyView.setVisibility(View.VISIBLE);
                }else {
                    emptyView.setVisibility(View.GONE);
                }
                // Broadcasts to EventBus subscribers that this anchor id is now unfollowed (flag
                // false).
                EventBus.getDefault().post(new LiveFlagTextHolder(false,vm.data.anchorId));
            }
        });
    }

}
