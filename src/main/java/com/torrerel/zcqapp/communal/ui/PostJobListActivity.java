/*
 * Lists the jobs the current user has posted, page by page, in a pull-to-refresh list whose empty
 * view covers both no data and a failed first load. Pull-to-refresh and the two list-refresh
 * events reset to page 0, and load-more advances one page. A failed later page moves the shared
 * page index back so that it is retried. An EvaluateModelHolder event edits loaded items in place
 * without a reload. The post button picks a destination from the user's approval state and role.
 */
package com.torrerel.zcqapp.communal.ui;

import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tendcloud.tenddata.TCAgent;
import com.torrerel.volley.VolleyError;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.ApiUrls;
import com.torrerel.commonbase.util.ToastHelper;
import com.torrerel.zcqapp.base.ZcqApplication;
import com.torrerel.zcqapp.base.net.JsonResponseCallback;
import com.torrerel.zcqapp.base.ui.BaseActivity;
import com.torrerel.zcqapp.base.ui.BaseTitleBar;
import com.torrerel.zcqapp.base.widget.refreshlayout.IVerticalRefreshListener;
import com.torrerel.zcqapp.base.widget.refreshlayout.PullRefreshLayout;
import com.torrerel.zcqapp.base.widget.refreshlayout.BaseCardAdapter.ItemMatchCallback;
import com.torrerel.zcqapp.resume.request.PostListRequest;
import com.torrerel.zcqapp.communal.holder.EvaluateModelHolder;
import com.torrerel.zcqapp.communal.holder.RefreshDataEvent;
import com.torrerel.zcqapp.manage.event.ListRefreshEvent;
import com.torrerel.zcqapp.manage.ui.ReleasePostActivity;
import com.torrerel.zcqapp.postmanage.model.PostListModel;
import com.torrerel.zcqapp.users.UserManager;
import com.torrerel.zcqapp.users.model.UserModel;
import com.torrerel.zcqapp.utils.ClickUtils;
import com.torrerel.commonbase.util.EventTracker;
import com.torrerel.zcqapp.webview.WebViewActivity;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONObject;

public class PostJobListActivity extends BaseActivity implements View.OnClickListener {

    private BaseTitleBar titleBar;
    private View postLayout;
    private TextView emptyView;
    private PostJobAdapter jobAdapter;
    private PullRefreshLayout refreshLayout;
    /**
     * Page index of the most recent request, starting at 0. It is shared by the refresh listener,
     * the network callbacks and the event handlers.
     */
    private int pageIndex = 0;
    private IVerticalRefreshListener refreshListener = new IVerticalRefreshListener() {
        @Override
        public void onRefresh() {
            // A refresh always restarts from page 0 and replaces the list.
            pageIndex = 0;
            loadPosts(pageIndex);
        }

        @Override
        public void onLoadMore() {
            // Advanced before the request is sent. onError moves it back if the page fails.
            pageIndex++;
            loadPosts(pageIndex);
        }

        @Override
        public void onRefreshing(boolean refreshing) {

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
        // The extras are fetched and discarded, so this screen takes no input from the intent.
        getIntent().getExtras();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This registration is needed for the three @Subscribe handlers. It is paired with the
        // unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_post_job_list);

        titleBar = (BaseTitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(getResources().getString(R.string.master_manage_post_mine));

        postLayout = findViewById(R.id.post_layout);
        postLayout.setOnClickListener(this);

        refreshLayout = (PullRefreshLayout) findViewById(R.id.listview);
        emptyView = (TextView) findViewById(R.id.empty_view);
        jobAdapter = new PostJobAdapter(this);
        // The listener, adapter and empty view are attached before the first load, which starts
        // below.
        refreshLayout.setOnVerticalRefreshListener(refreshListener);
        refreshLayout.setAdapter(jobAdapter);
        refreshLayout.setEmptyView(emptyView);
        emptyView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_empty_view_image, 0, 0);
        emptyView.setText(getResources().getString(R.string.master_post_empty));

        // The first load happens during initView, so the list starts fetching as soon as the views
        // exist.
        pageIndex = 0;
        loadPosts(pageIndex);
    }

    private void loadPosts(final int page) {
        // Only a first-page load shows the blocking loading indicator. Both updateUI and onError
        // hide it, so every request ends with onEndLoading.
        if (page == 0) {
            onStartLoading("数据加载中，请稍后...");
        }
        // The page number goes into the request as is, so the first request asks for page 0.
        PostListRequest request = new PostListRequest(ApiUrls.MY_POST_LIST, page);
        netUtil.request(request, new JsonResponseCallback() {
            ArrayList<Object> records;

            @Override
            public void parseJson(JSONObject jData, boolean fromCache) throws Exception {
                super.parseJson(jData, fromCache);
                // The list is recreated for each response. A non-200 status leaves it empty, but
                // updateUI then skips it.
                records = new ArrayList<>();
                if (mCode == 200) {
                    JSONObject jObj = jData.optJSONObject("data");
                    // Each record is wrapped in a PostListModel in server order and stored as
                    // Object, which is the type the adapter takes.
                    JSONArray array = jObj.getJSONArray("records");
                    if (array != null) {
                        for (int i = 0; i < array.length(); ++i) {
                            JSONObject recordJson = array.optJSONObject(i);
                            PostListModel model = new PostListModel(recordJson);
                            records.add(model);
                        }
                    }
                }
            }


            @Override
            public void updateUI(String msg, boolean fromCache) {
                super.updateUI(msg, fromCache);
                if (mCode == 200) {
                    // An empty first page clears the adapter and shows the empty view.
                    // An empty later page still goes to setData.
                    if (page == 0 && records.size() == 0) {
                        // The first argument is true for this empty first page, the same value the
                        // else branch passes whenever page is 0.
                        jobAdapter.setData(true, 15, refreshLayout, records);
                        emptyView.setVisibility(View.VISIBLE);
                        refreshLayout.setEmptyView(emptyView);
                    } else {
                        emptyView.setVisibility(View.GONE);
                        // The first argument is true only for page 0. Later pages pass false with
                        // their records.
                        jobAdapter.setData(page == 0, 15, refreshLayout, records);
                    }
                }
                // Loading ends on every response, whatever its status, including on pages that
                // never started the indicator.
                onEndLoading();
            }


            @Override
            public void onError(VolleyError volleyError) {
                super.onError(volleyError);
                // A failed first page falls back to the empty view. A failed later page moves the
                // page index back so it is requested again.
                if (page == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                    refreshLayout.setEmptyView(emptyView);
                } else if (pageIndex == page) {
                    pageIndex = page - 1;
                }
                onEndLoading();
            }
        });
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe
    public void onRefreshEvaluate(final EvaluateModelHolder event) {
        // Bumps the comment count by one on every loaded item whose job id matches event.model.
        // Nothing is reloaded, and an event with a null model matches no item.
        jobAdapter.forEachMatch(new ItemMatchCallback<Object>() {
            @Override
            public boolean isMatch(int i, Object o) {
                // Only PostListModel items are compared, by their id against the event model's job
                // id.
                return event.model != null && o != null
                        && o instanceof PostListModel
                        && ((PostListModel) o).getId().equals(event.model.getJobId());
            }

            @Override
            public void onMatch(int i, Object o) {
                if ((PostListModel) o != null)
                    ((PostListModel) o).setComment(((PostListModel) o).getComment() + 1L);
                super.onMatch(i, o);
            }
        });
    }

    @Subscribe
    public void onRefreshListData(ListRefreshEvent e) {
        // ListRefreshEvent and RefreshDataEvent both do the same thing: a full reload from page 0.
        pageIndex = 0;
        loadPosts(pageIndex);
    }

    @Subscribe
    public void onRefreshData(RefreshDataEvent e) {
        pageIndex = 0;
        loadPosts(pageIndex);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        if (ClickUtils.isFastClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        // One intent is built per click and is used only in the post button branch.
        Intent intent = new Intent();
        if (view == postLayout) {
            // Each check that fails shows its own toast and starts nothing. The order is: a user
            // model must exist, it must be approved, and its company roles must be non-empty.
            if (UserManager.getInstance().getUserModel() != null) {
                if (UserManager.getInstance().getUserModel().isApproveSuccess()) {
                    EventTracker.onEvent("我发布的职位列表页","发布职位点击", 100021, null);
                    UserModel userModel = UserManager.getInstance().getUserModel();
                    if (userModel != null && !TextUtils.isEmpty(userModel.companyRoles)) {
                        // The switch reads getRole() from UserManager, while the emptiness check
                        // above reads userModel.companyRoles.
                        switch (UserManager.getInstance().getRole()) {
                            case "B2b2c":
                                // A "B2b2c" user with either qualification or certification goes
                                // to the posting form. Without both, they get the invitation web
                                // page.
                                if (userModel.qualification || userModel.isCertification) {
                                    intent.setClass(this, ReleasePostActivity.class);
                                    startActivity(intent);
                                } else {
                                    intent.setClass(this, WebViewActivity.class);
                                    intent.putExtra("h5_TITLE", "诚邀");
                                    intent.putExtra("h5_url", "http://www.jobportal.example/faqs/joinQuality/index.html");
                                    startActivity(intent);
                                }
                                break;
                            case "B2b":
                            // These three roles always get the invitation web page and never the
                            // posting form.
                            case "online_agent_consultant":
                            case "offline_agent_consultant":
                                intent.setClass(this, WebViewActivity.class);
                                intent.putExtra("h5_TITLE", "诚邀");
                                intent.putExtra("h5_url", "http://www.jobportal.example/faqs/joinQuality/index.html");
                                startActivity(intent);
                                break;
                            // Any role not listed here, including null handling inside getRole,
                            // ends in the error toast.
                            default:
                                ToastHelper.getInstance().setText("数据出错").show();
                                break;
                        }
                    } else {
                        ToastHelper.getInstance().setText("数据出错").show();
                    }
                } else {
                    ToastHelper.getInstance().setText("您的认证信息未审核，暂时没有权限").show();
                }
            } else {
                ToastHelper.getInstance().setText("请您退出应用，重新进").show();
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page start is paired with the page end in onPause so that each visit to the list is
        // timed.
        TCAgent.onPageStart(ZcqApplication.instance(), "我发布的职位页");
        EventTracker.onEvent("我发布的职位页", "我发布职位列表加载", 100026, null);
    }

    @Override
    protected void onPause() {
        super.onPause();
        TCAgent.onPageEnd(ZcqApplication.instance(), "我发布的职位页");
        EventTracker.onEvent("我发布的职位页", "我发布职位列表切出", 100027, null);
    }
}
