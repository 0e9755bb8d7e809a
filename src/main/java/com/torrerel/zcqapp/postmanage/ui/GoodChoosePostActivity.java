/*
 * Shows a paged list of posts fetched from one of three endpoints chosen by the "type" extra, with
 * pull-to-refresh and load-more driving the page number. Both refresh listener callbacks write
 * pageIndex and then call loadPosts, which builds a PagedUrlRequest and sends it through netUtil.
 * The anonymous callback turns the "data" array into PostListModel items and either shows the
 * empty view or passes the items to the adapter. If a request fails, pageIndex is set back so the
 * same page is asked for again.
 */
package com.torrerel.zcqapp.postmanage.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.tendcloud.tenddata.TCAgent;
import com.torrerel.commonbase.util.ToastUtils;
import com.torrerel.volley.VolleyError;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.ApiConstants;
import com.torrerel.zcqapp.base.ZcqApplication;
import com.torrerel.zcqapp.base.net.JsonResponseCallback;
import com.torrerel.zcqapp.base.ui.BaseActivity;
import com.torrerel.zcqapp.base.ui.BaseWhiteTitleBar;
import com.torrerel.zcqapp.base.widget.refreshlayout.IVerticalRefreshListener;
import com.torrerel.zcqapp.base.widget.refreshlayout.PullRefreshLayout;
import com.torrerel.zcqapp.jobpreferences.ui.JobPreferencesActivity;
import com.torrerel.zcqapp.postmanage.model.PostListModel;
import com.torrerel.zcqapp.postmanage.request.PagedUrlRequest;
import com.torrerel.zcqapp.utils.ClickUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class GoodChoosePostActivity extends BaseActivity implements View.OnClickListener{
    private PullRefreshLayout refreshLayout;
    private TextView emptyView;
    /**
     * Read from the "type" extra, 0 when the bundle lacks it; only 3, 4 and 5 pick a request in
     * loadPosts, and only 5 shows the title-bar button.
     */
    public int type = 0;
    private long categoryId;
    private String pageName;

    private PagedUrlRequest request;
    private GoodPostAdapter adapter;

    /**
     * Number of the most recently requested page; the callbacks lower it again when a load-more
     * request fails.
     */
    private int pageIndex = 0;

    private IVerticalRefreshListener refreshListener = new IVerticalRefreshListener() {
        @Override
        public void onRefreshing(boolean isRefreshing) {

        }

        @Override
        public void onRefresh() {
            // Page 0 makes loadPosts show the loading prompt and makes the adapter replace the
            // list instead of appending.
            pageIndex = 0;
            loadPosts(pageIndex);
        }

        @Override
        public void onLoadMore() {
            // Raised before the request is sent; if it fails, the callbacks set it back, e.g. from
            // 3 to 2.
            pageIndex++;
            loadPosts(pageIndex);
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

        }
    };

    @Override
    protected void getBundle() {
        super.getBundle();
        Bundle bundle = getIntent().getExtras();
        // Without extras, type and categoryId stay 0 and pageName stays null, which the title
        // handles through TextUtils.isEmpty.
        if(bundle != null) {
            type = bundle.getInt("type");
            categoryId = bundle.getLong("id", 0);
            pageName = bundle.getString("name", "");
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_good_post_layout);

        BaseWhiteTitleBar titleBar = ((BaseWhiteTitleBar) findViewById(R.id.title_bar));
        titleBar.bindActivity(this, false);
        titleBar.setTitle(!TextUtils.isEmpty(pageName) ? pageName : "");

        // Only type 5 shows the submit button, which opens JobPreferencesActivity.
        if(type == 5){
            titleBar.showSubmit();
            titleBar.setSubmitButtonText("求职意向");
            titleBar.setSubmitOnClick(view -> openJobPreferences(view));
        }else{
            titleBar.hideSubmit();
        }


        refreshLayout = findViewById(R.id.good_post_listview);
        emptyView = findViewById(R.id.empty_view);

        refreshLayout.setOnVerticalRefreshListener(refreshListener);

        adapter = new GoodPostAdapter(this);
        refreshLayout.setAdapter(adapter);

        // The first page is requested once the layout and adapter are in place, because the
        // callbacks touch refreshLayout and adapter.
        pageIndex = 0;
        loadPosts(pageIndex);
    }

    /**
     * 打开求职意向页面
     */
    private void openJobPreferences(View view) {
        Intent intent = new Intent(this, JobPreferencesActivity.class);
        intent.putExtra("index", 3);
        startActivity(intent);
    }

    private void loadPosts(int page) {
        // Only the first page shows the loading prompt, but both callbacks call onEndLoading for
        // every page.
        if (page == 0) {
            onStartLoading("请求数据中，请稍后...");
        }
        // Type 3 formats categoryId into the URL, type 4 passes it to PagedUrlRequest as a
        // separate argument, and type 5 leaves it out.
        if(type == 3){
            String url = String.format(ApiConstants.POST_LIST_BY_ID_FORMAT, categoryId);
            request = new PagedUrlRequest(url, page);
        }else if(type == 4){
            request = new PagedUrlRequest(ApiConstants.POST_LIST_BY_ID, page, categoryId);
        }else if(type == 5){
            request = new PagedUrlRequest(ApiConstants.GOOD_CHOOSE_POST_LIST, page);
        }
        // The callback captures its own page, so a late response can be compared against the
        // current pageIndex.
        netUtil.request(request, new JsonResponseCallback() {
            ArrayList<Object> models;

            @Override
            public void parseJson(JSONObject jsonObject, boolean fromCache) throws Exception {
                super.parseJson(jsonObject, fromCache);
                // mCode is checked after super.parseJson; if it is not 200, models stays null, and
                // updateUI then takes the branch that never reads models.
                if (mCode != 200) {
                    return;
                }
                // The list is created before the null check, so a 200 response with no body gives
                // an empty list, and page 0 then shows the empty view.
                this.models = new ArrayList<>();
                if (jsonObject == null) {
                    return;
                }
                JSONArray jsonArray = jsonObject.getJSONArray("data");
                if (jsonArray != null) {
                    // Each array element becomes one PostListModel, kept in response order.
                    for (int i = 0; i < jsonArray.length(); ++i) {
                        PostListModel model = new PostListModel(jsonArray.getJSONObject(i));
                        this.models.add(model);
                    }
                }
            }

            @Override
            public void updateUI(String json, boolean fromCache) {
                super.updateUI(json, fromCache);
                if (mCode == 200) {
                    // Only an empty first page switches to the empty view; an empty later page
                    // still goes to the adapter.
                    if (page == 0 && models.size() == 0) {
                        refreshLayout.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                    } else {
                        refreshLayout.setVisibility(View.VISIBLE);
                        emptyView.setVisibility(View.GONE);
                        // The first argument is true only for page 0, so a refresh replaces the
                        // rows and later pages are added with false.
                        adapter.setData(page == 0, 15, refreshLayout, models);
                    }
                } else {
                    ToastUtils.getInstance().setText(message).show();
                    // Rolls back only if no other load has changed pageIndex: a failed page 3 puts
                    // pageIndex back to 2, but after a refresh has reset it to 0 it is left alone.
                    if (page > 0 && pageIndex == page) {
                        pageIndex = page - 1;
                    }
                }
                // The refresh animation stops whether the response succeeded or not.
                refreshLayout.setRefreshing(false);
                onEndLoading();
            }

            @Override
            public void onError(VolleyError volleyError) {
                super.onError(volleyError);
                if (page > 0 && pageIndex == page) {
                    pageIndex = page - 1;
                }
                onEndLoading();
                refreshLayout.setRefreshing(false);
            }
        });
    }

    @Override
    protected void onResume() {
        // Page timing is reported under pageName and ends with the matching onPageEnd call in
        // onPause.
        TCAgent.onPageStart(ZcqApplication.instance(), pageName);
        super.onResume();
    }

    @Override
    protected void onPause() {
        TCAgent.onPageEnd(ZcqApplication.instance(), pageName);
        super.onPause();
    }

    @Override
    public void onClick(View view) {
        if(ClickUtils.isFastClick()){
            return;
        }
    }
}
