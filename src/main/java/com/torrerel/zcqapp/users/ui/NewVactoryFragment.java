/*
 * Shows a paged list of one company's cases in a pull-refresh list. initView only builds the list;
 * nothing is requested until onCompanySelected supplies a company id and loads page 0. Each
 * CaseListRequest page is parsed into DynamicModel items, each set not expanded, along with the
 * total count. updateUI passes the items to HomePageWorkerAdapter and shows either the total or
 * the empty view for page 0. Load-more raises pageIndex, and a failed later page rolls it back.
 */
package com.torrerel.zcqapp.users.ui;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.tendcloud.tenddata.TCAgent;
import com.torrerel.volley.VolleyError;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.ZcqApplication;
import com.torrerel.zcqapp.base.net.JsonResponseCallback;
import com.torrerel.zcqapp.base.ui.BaseFragment;
import com.torrerel.zcqapp.base.widget.refreshlayout.IVerticalRefreshListener;
import com.torrerel.zcqapp.base.widget.refreshlayout.PullRefreshLayout;
import com.torrerel.zcqapp.homepage.model.DynamicModel;
import com.torrerel.zcqapp.homepage.ui.HomePageWorkerAdapter;
import com.torrerel.zcqapp.ranking.request.CaseListRequest;
import com.torrerel.zcqapp.users.model.NewComPanyModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewVactoryFragment extends BaseFragment {

    private TextView emptyView;
    private HomePageWorkerAdapter adapter;
    private PullRefreshLayout refreshLayout;
    /**
     * Index of the last page asked for; onCompanySelected resets it to 0.
     */
    private int pageIndex = 0;
    /**
     * Stays null until onCompanySelected sets it, and every request is built with its current
     * value.
     */
    private String companyId;//企业id
    private TextView totalView;

    public static NewVactoryFragment newInstance(){
        return new NewVactoryFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_vactory_layout;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Both the wrapper and its inner company model must be non-null, otherwise the call is
     * ignored. Call this only after initView, because loading page 0 uses refreshLayout.
     */
    public void onCompanySelected(NewComPanyModel companyModel){
        if(companyModel != null && companyModel.companyModel != null){
            pageIndex = 0 ;
            companyId = companyModel.companyModel.getId();
            loadData(pageIndex);
        }
    }

    @Override
    protected void initView() {
        super.initView();

        emptyView = (TextView) findViewById(R.id.empty_view);
        refreshLayout = (PullRefreshLayout) findViewById(R.id.vactory_pullRefresh);
        adapter = new HomePageWorkerAdapter(getBaseActivity());
        refreshLayout.setAdapter(adapter);
        refreshLayout.setAllowDragged(false);
        refreshLayout.setOnVerticalRefreshListener(refreshListener);
        // updateUI shows this with the total on a non-empty page 0 and hides it on an empty one.
        totalView = (TextView) findViewById(R.id.total_view_num);

    }

    private IVerticalRefreshListener refreshListener = new IVerticalRefreshListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

        }

        @Override
        public void onRefreshing(boolean refresh) {

        }

        @Override
        public void onRefresh() {

        }

        // Raised before the request; the callbacks lower it again if this page fails and pageIndex
        // has not moved since.
        @Override
        public void onLoadMore() {
            pageIndex++;
            loadData(pageIndex);
        }
    };

    private void loadData(final int page){
        if(page == 0){
            refreshLayout.setRefreshing(false);
        }
        CaseListRequest request = new CaseListRequest(page,companyId);
        getNetUtil().request(request, new JsonResponseCallback() {
            ArrayList<DynamicModel> items;
            // Read from data.total. optLong yields 0 when the field is missing.
            long total;
            @Override
            public void parseJson(JSONObject response, boolean fromCache) throws Exception {
                super.parseJson(response, fromCache);
                if (mCode == 200) {
                    items = new ArrayList<DynamicModel>();
                    JSONObject dataObject = response.optJSONObject("data");
                    // A 200 answer without data or records leaves items empty rather than null; on
                    // page 0 that shows the empty view.
                    if(dataObject!= null){
                        JSONArray array = dataObject.optJSONArray("records");
                        total = dataObject.optLong("total");
                        if(array!=null){
                            for(int i=0;i<array.length();i++){
                                DynamicModel dynamicModel = new DynamicModel(array.optJSONObject(i));
                                // Every loaded case starts collapsed.
                                dynamicModel.setExpanded(false);
                                items.add(dynamicModel);
                            }
                        }
                    }
                }
            }
            @Override
            public void updateUI(String response, boolean fromCache) {
                super.updateUI(response, fromCache);
                if (mCode == 200) {
                    // An empty first page hides the total as well as showing emptyView.
                    if (page == 0 && items.size() == 0) {
                        adapter.setData(true,15,refreshLayout,items);
                        emptyView.setVisibility(View.VISIBLE);
                        refreshLayout.setEmptyView(emptyView);
                        totalView.setVisibility(View.GONE);
                    } else {
                        // The total is written only on page 0, so for total 12 the text reads
                        // "共12个"; later pages leave it as it is.
                        if(page == 0){
                            totalView.setVisibility(View.VISIBLE);
                            totalView.setText(String.format("共%s个", total));
                        }
                        emptyView.setVisibility(View.GONE);
                        adapter.setData(page==0,15,refreshLayout,items);
                    }
                } else if (page > 0 && pageIndex == page) {
                    pageIndex = page - 1;
                }
                // The refresh state is stopped after every answer, whatever the code.
                refreshLayout.setRefreshing(false);
            }
            @Override
            public void onError(VolleyError error) {
                super.onError(error);
                if (page > 0 && pageIndex == page) {
                    pageIndex = page - 1;
                }
                refreshLayout.setRefreshing(false);
            }
        });
    }

    @Override
    protected void onRealResume() {
        super.onRealResume();
        // Starts page timing, ended under the same name in onRealPause.
        TCAgent.onPageStart(ZcqApplication.instance(), "公司成功案例页");
    }

    @Override
    protected void onRealPause() {
        super.onRealPause();
        TCAgent.onPageEnd(ZcqApplication.instance(), "公司成功案例页");
    }
}
