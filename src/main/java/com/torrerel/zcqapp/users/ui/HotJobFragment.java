/*
 * Lists a company's hot jobs, loading the first page as soon as the view is built and further
 * pages on scroll through load-more. The company id is passed through newInstance, read back from
 * the arguments in initView, and used by every loadData call. Each response is parsed record by
 * record into PostListModel rows that replace or extend the adapter's list. When a later page
 * fails, onFinish winds pageNum back so the next load-more retries that page.
 */
package com.torrerel.zcqapp.users.ui;

import android.os.Bundle;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.torrerel.commonbase.util.RecyclerViewUtils;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.retrofit.CustomerObserver;
import com.torrerel.zcqapp.base.retrofit.RetrofitManager;
import com.torrerel.zcqapp.base.ui.BaseFragment;
import com.torrerel.zcqapp.base.widget.refreshlayout.RecycleRefreshLayout;
import com.torrerel.zcqapp.postmanage.model.PostListModel;
import com.torrerel.zcqapp.seekjob.adapter.PostListAdapter;

import java.util.ArrayList;

public class HotJobFragment extends BaseFragment {

    private RecycleRefreshLayout refreshLayout;
    private String companyId;
    private PostListAdapter adapter;
    private int pageNum = 0;

    /**
     * The id is kept both in the field and in the arguments bundle; the bundle copy is what
     * survives when the system recreates the fragment.
     */
    public static HotJobFragment newInstance(String companyId) {
        HotJobFragment fragment = new HotJobFragment();
        fragment.companyId = companyId;
        Bundle args = new Bundle();
        args.putString("companyId", companyId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_company_hot_job_layout;
    }

    @Override
    protected void initView() {
        super.initView();
        // Restoring companyId from the arguments covers a fragment recreated without going through
        // newInstance.
        if (getArguments() != null) {
            companyId = getArguments().getString("companyId");
        }
        this.refreshLayout = (RecycleRefreshLayout) this.findViewById(R.id.hot_job_pullRefresh);
        adapter = new PostListAdapter();
        adapter.setOnLoadMoreListener(this::loadNextPage, refreshLayout.getRecyclerView());
        refreshLayout.setAdapter(adapter);
        refreshLayout.setAllowDragged(false);
        // Starting at page 0 means the first response replaces whatever the adapter held.
        HotJobFragment.this.pageNum = 0;
        loadData(pageNum);
        RecyclerViewUtils.showLoading(adapter);
    }

    private void loadNextPage() {
        HotJobFragment.this.pageNum++;
        loadData(pageNum);
    }

    private void loadData(final int page) {
        if (page == 0) {
            refreshLayout.setRefreshing(false);
        }


        // No page size is passed here; the size is left to the request method.
        RetrofitManager.getInstance().getCompanyHotJob(companyId, page)
                .subscribe(new CustomerObserver(getContext()) {
                    @Override
                    protected void onSafeNext(Object jsonElement) {
                        handleRecords((JsonElement) jsonElement);
                    }

                    protected void handleRecords(JsonElement jsonElement) {
                        super.onSafeNext(jsonElement);
                        ArrayList locationModels = new ArrayList<>();
                        // Rows come from a "records" array in the response object.
                        JsonArray data = jsonElement.getAsJsonObject().get("records").getAsJsonArray();
                        for (int i = 0; i < data.size(); i++) {
                            // A record that fails to build a PostListModel is skipped, so a page
                            // can yield fewer rows than it had records.
                            try {
                                PostListModel locationModel = new PostListModel(data.get(i).getAsJsonObject());
                                locationModels.add(locationModel);
                            } catch (Exception e) {
                                //继续
                            }
                        }
                        if (page == 0) {
                            adapter.setNewData(locationModels);
                        } else {
                            adapter.addData(locationModels);
                        }
                        adapter.loadMoreComplete();
                        // An empty parsed page, including one where every record was skipped, ends
                        // load-more.
                        if (locationModels.size() == 0) {
                            adapter.loadMoreEnd();
                        }
                    }

                    @Override
                    protected void onFinish(boolean success) {
                        super.onFinish(success);
                        // A failed later page rolls pageNum back, e.g. a failed page 3 sets
                        // pageNum to 2, so the next loadNextPage asks for page 3 again; a failed
                        // page 0 has nothing to roll back.
                        if (!success && page > 0) {
                            HotJobFragment.this.pageNum = page - 1;
                            adapter.loadMoreFail();
                        }
                        refreshLayout.setRefreshing(false);
                        RecyclerViewUtils.showEmpty(adapter);
                    }
                });
    }

}
