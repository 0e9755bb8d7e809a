/*
 * Shows a company's success cases as a paged list with a total count. initView builds the list in
 * a loading state with load-more, but nothing is fetched until setCompanyModel supplies a company
 * id and requests page 0. Reaching the end of the list calls loadNextPage, which bumps pageNum and
 * requests the next page. Every response goes through handleRecords, which replaces or appends
 * rows and updates the count label; onFinish then stops refreshing and lets the adapter show its
 * empty view.
 */
package com.torrerel.zcqapp.users.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.tendcloud.tenddata.TCAgent;
import com.torrerel.commonbase.util.gson.GsonUtils;
import com.torrerel.commonbase.util.RecyclerViewUtils;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.ZcqApplication;
import com.torrerel.zcqapp.base.retrofit.CustomerObserver;
import com.torrerel.zcqapp.base.retrofit.RetrofitManager;
import com.torrerel.zcqapp.base.ui.BaseFragment;
import com.torrerel.zcqapp.base.widget.refreshlayout.RecycleRefreshLayout;
import com.torrerel.zcqapp.homepage.model.NewVactoryModel;
import com.torrerel.zcqapp.ranking.ui.RankingPostSuccessAdapter;
import com.torrerel.zcqapp.users.model.CompanyModel;
import com.torrerel.zcqapp.users.model.NewComPanyModel;

import java.util.ArrayList;

public class CompanyCasesFragment extends BaseFragment {

    private RecycleRefreshLayout refreshLayout;
    private String companyId;
    private RankingPostSuccessAdapter adapter;
    /**
     * Zero-based index of the last page requested; reset to 0 whenever a new company is set.
     */
    private int pageNum = 0;
    private TextView totalView;

    public static CompanyCasesFragment newInstance() {
        return new CompanyCasesFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * 设置公司信息，并从第一页加载成功案例
     *
     * @param newComPanyModel
     */
    public void setCompanyModel(NewComPanyModel newComPanyModel) {
        if (newComPanyModel == null){
            return;
        }
        CompanyModel companyModel = newComPanyModel.companyModel;
        if (companyModel == null) {
            return;
        }
        // Resetting to page 0 makes the result replace the old list instead of being appended to
        // it. loadData touches refreshLayout and adapter, so this must only be called after
        // initView has run.
        this.pageNum = 0;
        this.companyId = companyModel.getId();
        loadData(pageNum);

    }

    @Override
    protected void initView() {
        super.initView();
        this.refreshLayout = (RecycleRefreshLayout) this.findViewById(R.id.vactory_pullRefresh);
        adapter = new RankingPostSuccessAdapter();
        refreshLayout.setAdapter(adapter);
        refreshLayout.setAllowDragged(false);
        // Load-more is bound to the inner RecyclerView, so reaching its end triggers loadNextPage.
        adapter.setOnLoadMoreListener(this::loadNextPage, refreshLayout.getRecyclerView());
        totalView = (TextView) findViewById(R.id.total_view_num);
        RecyclerViewUtils.showLoading(adapter);
    }

    private void loadNextPage() {
        // pageNum is advanced before the request, so loadData below uses the new value.
        CompanyCasesFragment.this.pageNum++;
        loadData(pageNum);
    }

    private void loadData(final int page) {
        // A first-page load turns off any running pull-to-refresh indicator before the request
        // starts.
        if (page == 0) {
            refreshLayout.setRefreshing(false);
        }

        // Requests 15 cases per page for the current company id.
        RetrofitManager.getInstance().getCompanyCases(companyId, page, 15)
                .subscribe(new CustomerObserver(getContext(), true) {
                    @Override
                    protected void onSafeNext(Object jsonElement) {
                        handleRecords((JsonElement) jsonElement);
                    }

                    // The response is expected to be an object with a "data" array of cases and a
                    // "totalCounts" number covering all pages.
                    protected void handleRecords(JsonElement jsonElement) {
                        super.onSafeNext(jsonElement);
                        ArrayList locationModels = new ArrayList<>();
                        JsonArray data = jsonElement.getAsJsonObject().get("data").getAsJsonArray();
                        long totalCount = jsonElement.getAsJsonObject().get("totalCounts").getAsLong();
                        locationModels = GsonUtils.parseJsonArrayWithGson(data.toString(), NewVactoryModel.class);
                        // Page 0 replaces the list; later pages append to it.
                        if (page == 0) {
                            adapter.setNewData(locationModels);
                        } else {
                            adapter.addData(locationModels);
                        }
                        adapter.loadMoreComplete();
                        // An empty page marks the end, so no further load-more is triggered.
                        if (locationModels.size() == 0) {
                            adapter.loadMoreEnd();
                        }
                        // The label shows the server's total rather than the loaded count, e.g. 15
                        // rows loaded with totalCounts 37 gives "共37个"; it is hidden while the
                        // list is empty.
                        if (adapter.getData().size() > 0) {
                            totalView.setVisibility(View.VISIBLE);
                            totalView.setText(String.format("共%s个", totalCount));
                        } else{
                            totalView.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    protected void onFinish(boolean success) {
                        super.onFinish(success);
                        // Runs after both success and failure, so the refresh indicator is always
                        // cleared.
                        CompanyCasesFragment.this.refreshLayout.setRefreshing(false);
                        RecyclerViewUtils.showEmpty(CompanyCasesFragment.this.adapter);
                    }
                });
    }

    @Override
    protected void onRealResume() {
        super.onRealResume();
        // Page start and end are reported with TCAgent under the same page name, paired on resume
        // and pause.
        TCAgent.onPageStart(ZcqApplication.instance(), "公司成功案例页");
    }

    @Override
    protected void onRealPause() {
        super.onRealPause();
        TCAgent.onPageEnd(ZcqApplication.instance(), "公司成功案例页");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_vactory_layout;
    }
}
