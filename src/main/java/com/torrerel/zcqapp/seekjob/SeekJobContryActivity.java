/*
 * Lists jobs for one country, passed in as extras by startActivity, with pull-to-refresh, paging
 * and a filter bar. initView reads the extras, sets the title, hides the work-place and province
 * filters, builds the list and loads the first page. Filter changes rewrite the shared sort, area,
 * keyword and salary fields and reload from page 0; refresh and load-more both go through
 * loadJobs, which reads those fields and pageIndex. Each successful page also triggers an ad load
 * that inserts adverts into the same adapter.
 */
package com.torrerel.zcqapp.seekjob;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.torrerel.commonbase.util.RecyclerViewUtils;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.ad.AdvertUtils;
import com.torrerel.zcqapp.base.retrofit.CustomerObserver;
import com.torrerel.zcqapp.base.retrofit.RetrofitManager;
import com.torrerel.zcqapp.base.ui.BaseActivity;
import com.torrerel.zcqapp.base.ui.BaseWhiteTitleBar;
import com.torrerel.zcqapp.communal.ui.PostInfoActivity;
import com.torrerel.zcqapp.postmanage.model.PostListModel;
import com.torrerel.zcqapp.postmanage.model.PostSalaryModel;
import com.torrerel.zcqapp.seekjob.adapter.PostListAdapter;
import com.torrerel.zcqapp.seekjob.widget.PostFilterView;

import java.util.List;

public class SeekJobContryActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private PostListAdapter adapter;
    private String countryId="";
    /**
     * -1 is the starting value of both salary bounds until a filter is chosen; onFilterChanged
     * then sets both from the salary list.
     */
    private int minSalary = -1;
    private int maxSalary = -1;
    /**
     * Zero-based page to request next: reset to 0 on refresh and advanced after every successful
     * response, empty ones included.
     */
    private int pageIndex = 0;
    /**
     * Null until the filter bar reports a keyword, and sent as it is in each request.
     */
    private String filterKeyword;
    private String sortType="";
    private String filterArea="";

    /**
     * initView reads these two extras back, so the key names here and there must match.
     */
    public static void startActivity(Context context, String countryName,String countryId) {
        Intent intent = new Intent(context, SeekJobContryActivity.class);
        intent.putExtra("countryName",countryName);
        intent.putExtra("countryId",countryId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

    }

    private void initList() {
        refreshLayout=findViewById(R.id.swipe_layout);
        // Pull-to-refresh reloads page 0 using the current filter fields.
        refreshLayout.setOnRefreshListener(this::refreshJobs);

        refreshLayout.setColorSchemeColors(ContextCompat.getColor(this,R.color.customer_them_color));
        recyclerView = findViewById(R.id.rv_seekjob_recommend_job);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        RecyclerViewUtils.setLayoutManager(recyclerView, manager);

        adapter = new PostListAdapter();
        // Reaching the end of the list requests the next page through loadJobs(false).
        adapter.setOnLoadMoreListener(this::loadMoreJobs, recyclerView);
        adapter.setOnItemClickListener(this::onJobClick);

        recyclerView.setAdapter(adapter);
        RecyclerViewUtils.showLoading(adapter);
    }

    private void refreshJobs() {
        loadJobs(true);
    }

    private void loadMoreJobs() {
        loadJobs(false);
    }

    private void onJobClick(BaseQuickAdapter adapter, View view, int position) {

        PostListModel postModel = (PostListModel) adapter.getData().get(position);
        if (null == postModel) return;
        String jobId = postModel.getId();
        // Opens the job detail with the "recommend" source tag; a null item is ignored.
        PostInfoActivity.startActivity(mContext, jobId,"recommend");
    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.seekjob_activity_seekjob_country);
        String countryName = getIntent().getStringExtra("countryName");
        countryId = getIntent().getStringExtra("countryId");
        BaseWhiteTitleBar titleBar = findViewById(R.id.baseTitleBar);
        titleBar.setTitle(countryName);

        PostFilterView filterView = findViewById(R.id.seekjob_type_filter_view);
        filterView.setOnFilterResultListener(this::onFilterChanged);

        filterView.setWorkPlaceVisible(false);
        filterView.setProuvinceVisible(false);


        initList();
        loadJobs(true);
    }

    private void onFilterChanged(String address,String salaryIndex,String workAddress,String viewtype,String keyword) {
        filterArea = workAddress;
        filterKeyword = keyword;
        // viewtype "1", "2" and "3" select sorting by refresh time, heat or high salary, and
        // anything else, null included, sends an empty sort.
        if ("1".equals(viewtype)) {
            sortType = "refreshTime";
        } else if ("2".equals(viewtype)) {
            sortType = "heat";
        } else if ("3".equals(viewtype)) {
            sortType = "salaryHigh";
        }else{
            sortType="";
        }

        List<String> salaryList = PostSalaryModel.getSalaryList();
        int salaryIdx = 0;
        // An empty, "0" or unparseable index falls back to entry 0 of the salary list.
        if (!TextUtils.isEmpty(salaryIndex) && !TextUtils.equals("0", salaryIndex)) {
            try {
                salaryIdx = Integer.parseInt(salaryIndex);
            } catch (NumberFormatException e1) {
                e1.printStackTrace();
            }
        }
        String salaryInfo = salaryList.get(salaryIdx);
        // Each salary entry must hold two integers separated by a comma: an entry "3000,5000"
        // gives minSalary 3000 and maxSalary 5000.
        String[] split = salaryInfo.split(",");
        String minSalaryStr = split.length > 0 ? split[0] : "";
        String maxSalaryStr = split.length > 1 ? split[1] : "";

        minSalary = Integer.parseInt(minSalaryStr);
        maxSalary = Integer.parseInt(maxSalaryStr);
        loadJobs(true);
    }

    private void loadJobs(final boolean refresh) {

        // A refresh restarts at page 0; load-more keeps the counter as advanced by the previous
        // response.
        if (refresh) pageIndex = 0;

        RetrofitManager.getInstance().searchJobs(countryId, filterArea , sortType, minSalary, maxSalary, filterKeyword, pageIndex)
                .subscribe(new CustomerObserver<List<PostListModel>>(this) {
                    @Override
                    protected void onSafeNext(List<PostListModel> data) {
                        bindJobs(data);
                    }

                    protected void bindJobs(List<PostListModel> data) {
                        super.onSafeNext(data);
                        if (refresh) {
                            // Refresh replaces the list and load-more appends; an empty page then
                            // marks the end so the adapter stops asking for more.
                            adapter.setNewData(data);
                        } else {
                            adapter.addData(data);
                        }
                        adapter.loadMoreComplete();

                        if (data.size() == 0) adapter.loadMoreEnd();
                        pageIndex += 1;

                        // Ads are fetched after every page and inserted through AdvertUtils into
                        // the same adapter.
                        loadAds();
                    }

                    @Override
                    protected void onFinish(boolean isOk) {
                        super.onFinish(isOk);
                        // Only a failed load-more shows the load-more error state; stopping the
                        // spinner and applying the empty view happen after every request.
                        if (!isOk && !refresh) adapter.loadMoreFail();
                        refreshLayout.setRefreshing(false);
                        RecyclerViewUtils.showEmpty(adapter);
                    }

                });

    }

    private void insertAds(List adverts) {
        AdvertUtils.insertAdverts(adverts, adapter);
    }

    private void loadAds() {
        AdvertUtils.loadDirectSearchAd(mContext, this::insertAds);
    }


}
