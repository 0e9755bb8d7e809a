/*
 * Shows a paged, pull-to-refresh list of fan records fetched from the server. The first visit and
 * each pull-down reload from offset 0 and replace the list, while each pull-up asks for the next
 * page starting at the current item count. Each record is wrapped in a view model and appended to
 * the list the adapter was built with, and the refresh layout and empty view are settled once each
 * request ends.
 */
package com.torrerel.zcqapp.live.ui;

import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.torrerel.commonbase.util.RefreshHelper;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.retrofit.CustomerObserver;
import com.torrerel.zcqapp.base.retrofit.RetrofitManager;
import com.torrerel.zcqapp.base.ui.BaseFragment;
import com.torrerel.zcqapp.live.adapter.LiveMyFansAdapter;
import com.torrerel.zcqapp.live.model.MyFansFollowListRM;
import com.torrerel.zcqapp.live.model.MyFansFollowRM;
import com.torrerel.zcqapp.live.viewmodel.LiveMyFansVM;

import java.util.ArrayList;

public class MyFansFragment extends BaseFragment {
    TextView emptyView;
    SmartRefreshLayout refreshLayout;
    RecyclerView recyclerView;
    LiveMyFansAdapter adapter;
    /**
     * Backs the adapter and is only cleared or appended to, so its size also serves as the offset
     * of the next page.
     */
    ArrayList<LiveMyFansVM> fans = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.live_fragment_myfans;
    }

    @Override
    protected void initView() {
        super.initView();
        emptyView = (TextView) findViewById(R.id.emptyTextView);
        adapter = new LiveMyFansAdapter(getContext(), fans);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(refreshLayout -> onRefresh(refreshLayout));
        refreshLayout.setOnLoadMoreListener(refreshLayout -> onLoadMore(refreshLayout));
    }

    private void onRefresh(RefreshLayout refreshLayout){
        loadFans(true);
    }
    private void onLoadMore(RefreshLayout refreshLayout){
        loadFans(false);
    }

    @Override
    protected void onFragmentFirstVisible() {
        super.onFragmentFirstVisible();
        loadFans(true);
    }

    private void loadFans(boolean refresh){
        // Offset is 0 on refresh and the number already loaded otherwise, with a page size of 12.
        // Example: after two full pages fans holds 24, so load-more asks from 24.
        RetrofitManager.getInstance().getPageFans(refresh?0:fans.size(),12).subscribe(new CustomerObserver(getContext()) {
            @Override
            protected void onSafeNext(Object obj) {
                onFansLoaded((MyFansFollowListRM) obj);
            }

            protected void onFansLoaded(MyFansFollowListRM myFansFollowListRM) {
                super.onSafeNext(myFansFollowListRM);
                // The list is cleared only when the reply arrives, so the old rows stay on screen
                // while a refresh is pending.
                if (refresh) {
                    fans.clear();
                }
                for (MyFansFollowRM item : myFansFollowListRM.data) {
                    LiveMyFansVM fansVM = new LiveMyFansVM();
                    fansVM.data = item;
                    fans.add(fansVM);
                }
                adapter.setData(fans);
            }

            @Override
            protected void onFinish(boolean success) {
                // Takes a success flag, so it also runs after a failed request. The refresh flag,
                // layout, list and empty view all go to RefreshHelper to settle the screen.
                super.onFinish(success);
                RefreshHelper.finishLoading(refresh, refreshLayout, fans, emptyView);
            }
        });
    }
}
