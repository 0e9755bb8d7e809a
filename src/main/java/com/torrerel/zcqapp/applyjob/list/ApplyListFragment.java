/*
 * Shows one paged list of job applications in a pull-to-refresh RecyclerView. loadData requests
 * RetrofitManager.getApplyList at the current nextOffset. A refresh resets the offset to 0 and
 * replaces the adapter data. A load-more request appends the page and ends paging when that page
 * comes back empty. Each handled page moves the offset on by 10. Pulling down, the first time the
 * fragment becomes visible, and any ApplyDetailEvent posted on the default EventBus all reload
 * from offset 0.
 */
package com.torrerel.zcqapp.applyjob.list;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.torrerel.commonbase.util.RecyclerViewUtils;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.applyjob.adapter.ApplyListAdapter;
import com.torrerel.zcqapp.applyjob.model.ApplyDetailEvent;
import com.torrerel.zcqapp.applyjob.model.ApplyList;
import com.torrerel.zcqapp.base.retrofit.CustomerObserver;
import com.torrerel.zcqapp.base.retrofit.RetrofitManager;
import com.torrerel.zcqapp.base.ui.BaseFragment;
import com.torrerel.zcqapp.base.widget.refreshlayout.RecycleRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ApplyListFragment extends BaseFragment implements BaseQuickAdapter.RequestLoadMoreListener {
    private RecycleRefreshLayout refreshLayout;
    private ApplyListAdapter adapter;
    /**
     * Offset sent with the next request. Refresh resets it to 0, and each handled page raises it
     * by 10.
     */
    private int nextOffset;
    /**
     * Type passed in through newInstance under "extra_key"; ApplyPagerAdapter passes 3.
     */
    private int pageType = 0;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            pageType = getArguments().getInt("extra_key");
        }
        // Registered for the whole life of the fragment; onDestroy unregisters it.
        EventBus.getDefault().register(this);
    }

    public static ApplyListFragment newInstance(int type) {
        Bundle args = new Bundle();
        args.putInt("extra_key", type);
        ApplyListFragment fragment = new ApplyListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onRefreshData(ApplyDetailEvent model) {
        loadData(true);
    }

    @Override
    protected void initView() {
        super.initView();
        refreshLayout = (RecycleRefreshLayout) findViewById(R.id.recycle_list);
        adapter = new ApplyListAdapter(getBaseActivity(), new ArrayList<ApplyList>());
        // Load-more is tied to the inner RecyclerView, so scrolling to its end calls
        // onLoadMoreRequested.
        adapter.setOnLoadMoreListener(this, refreshLayout.getRecyclerView());
        refreshLayout.setAdapter(adapter);
        refreshLayout.setOnVerticalRefreshListener(new RecycleRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData(true);
            }
        });
    }

    @Override
    protected void onFragmentFirstVisible() {
        super.onFragmentFirstVisible();
        loadData(true);
    }

    private void loadData(final boolean refresh) {
        if (refresh) {
            nextOffset = 0;
        }
        RetrofitManager.getInstance().getApplyList(nextOffset)
                .subscribe(new CustomerObserver(getBaseActivity()) {
                    @Override
                    protected void onSafeNext(Object data) {
                        // Unchecked cast: the response body is taken to be a List of ApplyList.
                        handleList((List<ApplyList>) data);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        // The loading view appears as soon as the request is subscribed, before
                        // any data arrives.
                        RecyclerViewUtils.showLoading(adapter);
                    }

                    protected void handleList(List<ApplyList> data) {
                        super.onSafeNext(data);
                        if (refresh) {
                            // A refresh replaces the whole list, so rows from earlier pages are
                            // dropped.
                            adapter.setNewData(data);
                        } else {
                            adapter.addData(data);
                            adapter.loadMoreComplete();
                            // An empty page marks the end, so the adapter stops asking for more. A
                            // refresh never takes this path.
                            if (data.size() == 0) {
                                adapter.loadMoreEnd();
                            }
                        }
                        // Example: a refresh sends offset 0 and leaves 10; the next load-more
                        // sends 10 and leaves 20. The step is added even for an empty page.
                        nextOffset += 10;
                    }

                    @Override
                    protected void onFinish(boolean success) {
                        super.onFinish(success);
                        // Stops the pull-down spinner whether or not the request succeeded.
                        refreshLayout.setRefreshing(false);
                        RecyclerViewUtils.showEmpty(adapter);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        RecyclerViewUtils.showError(adapter);
                    }
                });
    }

    @Override
    public void onLoadMoreRequested() {
        loadData(false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_apply_list;
    }
}
