/*
 * Shows a paged list of study-line job posts with a job-series header row, filtered by jobType or
 * searched by keyword. initView sets up the adapter and refresh listener and calls loadHeader;
 * when the header request ends in any way, it requests page 0 of the posts. loadPosts shares
 * pageIndex with pull-to-refresh and load-more, and rolls it back when a later page fails.
 * searchView is public and not assigned in this class, so updateSearchViewVisibility acts only
 * after it has been set.
 */
package com.torrerel.zcqapp.postmanage.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.torrerel.commonbase.util.ViewScrollHelper;
import com.torrerel.volley.VolleyError;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.ApiConstants;
import com.torrerel.zcqapp.base.net.JsonResponseCallback;
import com.torrerel.zcqapp.base.ui.BaseFragment;
import com.torrerel.zcqapp.base.widget.refreshlayout.IVerticalRefreshListener;
import com.torrerel.zcqapp.base.widget.refreshlayout.PullRefreshLayout;
import com.torrerel.zcqapp.postmanage.model.OperateModel;
import com.torrerel.zcqapp.postmanage.model.PostListModel;
import com.torrerel.zcqapp.postmanage.model.PostSalaryModel;
import com.torrerel.zcqapp.postmanage.model.PostStudyModel;
import com.torrerel.zcqapp.postmanage.request.JobSearchUrlRequest;
import com.torrerel.zcqapp.postmanage.request.UrlStringRequest;
import com.torrerel.zcqapp.postmanage.widget.BasterRecyclerview;
import com.torrerel.zcqapp.postmanage.widget.PostSearchView;
import com.torrerel.zcqapp.postmanage.widget.PostStudyCardview;
import com.torrerel.zcqapp.postmanage.widget.RecyclerReadyCallback;
import com.torrerel.zcqapp.utils.ClickUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class PostBaseWorkFragment extends BaseFragment implements View.OnClickListener, RecyclerReadyCallback {

    /**
     * Public so that outside code can set the page, job type and keyword before calling loadPosts.
     * pageIndex is also written by the refresh listener and the request callbacks.
     */
    public int pageIndex = 0;
    public String jobType = "";
    public String searchKeyword;//搜索的关键字
    private boolean searchMode = false;//为true时忽略搜索关键字，走职位列表接口

    private PullRefreshLayout smartRefreshLayout;
    public PostSearchView searchView;

    private PostStudyAdapter adapter;
    private TextView emptyView;
    private PostStudyModel headerModel = new PostStudyModel();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        super.initView();
        emptyView = (TextView) findViewById(R.id.empty_view);
        smartRefreshLayout = (PullRefreshLayout) findViewById(R.id.hot_job_pullRefresh);
        adapter = new PostStudyAdapter(getBaseActivity(), this);

        smartRefreshLayout.setOnVerticalRefreshListener(refreshListener);
        smartRefreshLayout.setAdapter(adapter);
        // The header request chains into loadPosts(0), so the first post page waits for it.
        loadHeader();
    }

    /**
     * Pull-to-refresh restarts at page 0. Load-more increments pageIndex first, and the increment
     * is undone if the page fails.
     */
    private IVerticalRefreshListener refreshListener = new IVerticalRefreshListener() {
        @Override
        public void onRefresh() {
            pageIndex = 0;
            loadPosts(pageIndex);
        }

        @Override
        public void onLoadMore() {
            pageIndex++;
            loadPosts(pageIndex);
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            updateSearchViewVisibility();
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

        }

        @Override
        public void onRefreshing(boolean isRefreshing) {

        }
    };

    private void updateSearchViewVisibility() {
        // Guards against calls that come before initView has found the refresh layout.
        if (smartRefreshLayout == null) return;
        final PostStudyCardview headCardView = (PostStudyCardview) smartRefreshLayout.getCardView(0);
        if (searchView != null) {
            if (headCardView != null) {
                // h divides the search view's offset above its parent by the card height minus the
                // search view height, capped at 1. Only the presence of the header card decides
                // visibility.
                float h = -(float) ViewScrollHelper.getViewTop(searchView) / (float) (headCardView.getHeight() - searchView.getHeight());
                h = h > 1.0f ? 1.0f : h;
                final int alpha = (int) (h < 0.0f ? -1 : h == 0.0f ? 0 : 1);
                searchView.setVisibility(View.VISIBLE);
            } else {
                searchView.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Uses the job-type list request when no keyword is set or searchMode is true, and keyword
     * search otherwise. Both send an empty skill list.
     */
    public void loadPosts(final int page) {
        JobSearchUrlRequest jobSearchUrlRequest = null;
        if (TextUtils.isEmpty(searchKeyword) || searchMode) {
            jobSearchUrlRequest = new JobSearchUrlRequest(page, jobType, PostSalaryModel.STYDY_NUM, "");
        } else {
            jobSearchUrlRequest = new JobSearchUrlRequest(searchKeyword, page, "");
        }
        if (page == 0)
            getBaseActivity().onStartLoading("数据请求中,请稍后...");
        getNetUtil().request(jobSearchUrlRequest, new JsonResponseCallback() {
            ArrayList<Object> items;

            @Override
            public void parseJson(JSONObject jsonObject, boolean isCache) throws Exception {
                super.parseJson(jsonObject, isCache);
                if (mCode == 200) {
                    // The header row is added to the page-0 items in updateUI.
                    items = new ArrayList<>();
                    JSONArray jsonArray = jsonObject.optJSONArray("data");
                    if (jsonArray != null) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            PostListModel postListModel = new PostListModel(jsonArray.optJSONObject(i));
                            items.add(postListModel);
                        }
                    }
                }
            }

            @Override
            public void updateUI(String result, boolean isCache) {
                super.updateUI(result, isCache);

                if (mCode == 200) {
                    // An empty page 0 still passes the empty list to the adapter with the page-0
                    // flag, then attaches emptyView to the refresh layout instead of hiding the
                    // list.
                    if (page == 0 && items.size() == 0) {
                        adapter.setData(true, 15, smartRefreshLayout, items);
                        emptyView.setVisibility(View.VISIBLE);
                        smartRefreshLayout.setEmptyView(emptyView);
                    } else {
                        emptyView.setVisibility(View.GONE);
                        // The header is put at index 0 only on page 0, and only when loadHeader
                        // produced a job series list. If the header failed, page 0 loads without
                        // it.
                        if (page == 0 && headerModel.allStateModels != null) {
                            items.add(0, headerModel);
                        }
                        adapter.setData(page == 0, 15, smartRefreshLayout, items);
                    }
                } else if (page > 0 && pageIndex == page) {
                    pageIndex = page - 1;
                }
                getBaseActivity().onEndLoading();
            }

            @Override
            public void onError(VolleyError error) {
                super.onError(error);
                if (page > 0 && pageIndex == page) {
                    pageIndex = page - 1;
                }
                getBaseActivity().onEndLoading();
            }
        });
    }

    /**
     * 加载顶部模块数据
     */
    public void loadHeader() {
        // Header request for the study business line. Its result goes into
        // headerModel.allStateModels, which loadPosts checks before adding the header.
        String url = String.format("%s?businessLineId=%s", ApiConstants.JOB_SERIES_URL, PostSalaryModel.STYDY_NUM);
        UrlStringRequest urlStringRequest = new UrlStringRequest(url);
        getNetUtil().request(urlStringRequest, new JsonResponseCallback() {
            ArrayList<Object> items;

            @Override
            public void parseJson(JSONObject jsonObject, boolean isCache) throws Exception {
                super.parseJson(jsonObject, isCache);
                if (mCode == 200) {
                    items = new ArrayList<>();
                    JSONArray jsonArray = jsonObject.optJSONObject("data").optJSONArray("jobSeries");
                    ArrayList<OperateModel> list = null;
                    if (jsonArray != null) {
                        list = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            list.add(new OperateModel(jsonArray.optJSONObject(i)));
                        }
                    }
                    headerModel.allStateModels = list;
                    items.add(headerModel);
                }
            }

            @Override
            public void updateUI(String result, boolean isCache) {
                super.updateUI(result, isCache);
                if (mCode == 200) {
                    adapter.setData(true, 15, smartRefreshLayout, items);
                }
                pageIndex = 0;
                loadPosts(pageIndex);
            }

            @Override
            public void onError(VolleyError error) {
                super.onError(error);
                pageIndex = 0;
                loadPosts(pageIndex);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only filters out fast double clicks; no view action follows.
        if (ClickUtils.isFastDoubleClick()) return;
    }

    @Override
    public void onRecyclerReady(BasterRecyclerview recyclerView) {
        if (recyclerView != null && smartRefreshLayout != null) {
            recyclerView.setNestParent(smartRefreshLayout);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_hot_job_layout;
    }

}
