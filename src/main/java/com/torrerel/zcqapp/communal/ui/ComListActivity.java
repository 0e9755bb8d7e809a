/*
 * Shows one paged list of jobs, chosen by the TYPE extra read in getBundle. For each page,
 * loadData sets the title and empty text, builds the request, and sends it through netUtil. The
 * callback turns data.content into WorkModel rows, and the adapter either replaces or appends
 * them. The pull-refresh listener drives page, resetting it on refresh and advancing it on
 * load-more. An EventBus subscription, held from onCreate until onDestroy, adds one to the comment
 * count of a matching row, and onResume and onPause report the page to TCAgent.
 */
package com.torrerel.zcqapp.communal.ui;

import android.os.Bundle;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.tendcloud.tenddata.TCAgent;
import com.torrerel.volley.VolleyError;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.ZcqApplication;
import com.torrerel.zcqapp.base.net.JsonResponseCallback;
import com.torrerel.zcqapp.base.net.RequestParams;
import com.torrerel.zcqapp.base.ui.BaseActivity;
import com.torrerel.zcqapp.base.ui.BaseTitleBar;
import com.torrerel.zcqapp.base.widget.refreshlayout.IVerticalRefreshListener;
import com.torrerel.zcqapp.base.widget.refreshlayout.PullRefreshLayout;
import com.torrerel.zcqapp.base.widget.refreshlayout.BaseCardAdapter.ItemMatchCallback;
import com.torrerel.zcqapp.communal.holder.EvaluateModelHolder;
import com.torrerel.zcqapp.communal.request.JobListRequest;
import com.torrerel.zcqapp.postmanage.request.RawUrlRequest;
import com.torrerel.zcqapp.main.model.WorkModel;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONObject;

public class ComListActivity extends BaseActivity {

    /**
     * Types 1 to 5 and 11 each have a case in loadData. Any other value matches no case, so the
     * title stays blank and httpRequest is still null when it reaches netUtil.request.
     */
    public int listType;
    private BaseTitleBar titleBar;
    private PullRefreshLayout refreshLayout;
    private WorkListAdapter adapter;
    private TextView emptyView;
    /**
     * For type 11, title is the bar text and page name, and titleName holds a "name=value" pair
     * used as a request filter. Both default to "".
     */
    private String title, titleName;
    /**
     * Index of the page most recently requested. It starts at 0, load-more raises it before
     * loading, and a failed later page lowers it again.
     */
    private int page = 0;

    @Override
    protected void getBundle() {
        super.getBundle();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            listType = bundle.getInt("TYPE", 0);
            title = bundle.getString("TITLE", "");
            titleName = bundle.getString("TITLE_NAME", "");
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister call in onDestroy, so onRefreshEvaluate receives events only
        // while the activity exists.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_com_list);
        titleBar = (BaseTitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle("");
        refreshLayout = (PullRefreshLayout) findViewById(R.id.listview);
        emptyView = (TextView) findViewById(R.id.empty_view);
        adapter = new WorkListAdapter(this);
        refreshLayout.setOnVerticalRefreshListener(refreshListener);
        refreshLayout.setAdapter(adapter);
        refreshLayout.setEmptyView(emptyView);
        // Requires listType from getBundle, since the switch in loadData picks the request from
        // it.
        loadData(page);
    }

    /**
     * Only page 0 opens the blocking loading dialog; later pages load silently. Each case also
     * resets the title and empty text, and puts the page number and a size of 15 into the request.
     */
    private void loadData(final int pageNum) {
        if (pageNum == 0) {
            onStartLoading("数据加载中，请稍后...");
        }
        RequestParams httpRequest = null;
        switch (listType) {
            case 1://我收藏的岗位
                titleBar.setTitle(getResources().getString(R.string.master_title_fav));
                emptyView.setText(getResources().getString(R.string.master_fav_empty));
                httpRequest = new RawUrlRequest("http://jobs.example/seekerJob/getParticipateJob?page="
                        + pageNum + "&size=15&userId=&participateType=COLLECTION");
                break;
            case 2://我分享的岗位
                titleBar.setTitle(getResources().getString(R.string.master_title_share));
                emptyView.setText(getResources().getString(R.string.master_share_empty));
                httpRequest = new RawUrlRequest("http://jobs.example/seekerJob/getParticipateJob?page="
                        + pageNum + "&size=15&userId=&participateType=SHARE");
                break;
            case 3://我评论的岗位
                titleBar.setTitle(getResources().getString(R.string.master_title_evaluate));
                emptyView.setText(getResources().getString(R.string.master_eva_empty));
                httpRequest = new RawUrlRequest("http://jobs.example/seekerJob/getMyCommentJob?page="
                        + pageNum + "&size=15&userId=");
                break;
            case 4://我代理的岗位
                titleBar.setTitle(getResources().getString(R.string.master_title_agency));
                emptyView.setText(getResources().getString(R.string.master_dai_empty));
                httpRequest = new RawUrlRequest("http://jobs.example/seekerJob/getParticipateJob?page="
                        + pageNum + "&size=15&userId=&participateType=PROXY");
                break;
            case 5://我发布的岗位
                titleBar.setTitle(getResources().getString(R.string.master_manage_post_mine));
                emptyView.setText(getResources().getString(R.string.master_post_empty));
                httpRequest = new RawUrlRequest("http://jobs.example/seekerJob/getAllByUserId?page=" + pageNum
                        + "&size=15&userId=&status=");
                break;
            case 11:
                titleBar.setTitle(title);
                emptyView.setText(getResources().getString(R.string.master_other_empty));
                // The two-element default keeps split[1] valid when titleName is empty. A
                // non-empty titleName needs an "=": "k=v" gives split[0] "k" and split[1] "v".
                String[] split = {"", ""};
                if (!TextUtils.isEmpty(titleName)) {
                    split = titleName.split("=");
                }
                httpRequest = new JobListRequest(pageNum, "createTime", "", split[0], split[1]);
                break;
        }
        netUtil.request(httpRequest, new JsonResponseCallback() {
            // Filled by parseJson and read by updateUI for the same response.
            ArrayList<Object> models;

            @Override
            public void parseJson(JSONObject jsonObject, boolean isPulling) throws Exception {
                super.parseJson(jsonObject, isPulling);
                // Rebuilt on every parse so updateUI never sees rows from an earlier page.
                models = new ArrayList<>();
                // Only code 200 fills models; any other code leaves the list empty.
                if (mCode == 200) {
                    // If "content" is absent, getJSONArray throws a JSONException, which parseJson
                    // passes on to its caller rather than producing a null array.
                    JSONArray array = jsonObject.optJSONObject("data").getJSONArray("content");
                    if (array != null) {
                        for (int i = 0; i < array.length(); i++) {
                            // optJSONObject(i) yields null for an entry that is not an object, and
                            // that null goes to WorkModel as it is.
                            WorkModel item = new WorkModel(array.optJSONObject(i));
                            models.add(item);
                        }
                    }
                }
            }

            @Override
            public void updateUI(String jsonString, boolean cache) {
                super.updateUI(jsonString, cache);
                if (mCode == 200) {
                    // An empty first page clears the adapter and shows the empty view. An empty
                    // later page, such as page 2 with 0 rows, goes to the else branch and appends
                    // nothing.
                    if (pageNum == 0 && models.size() == 0) {
                        adapter.setData(true, 15, refreshLayout, models);
                        emptyView.setVisibility(View.VISIBLE);
                        refreshLayout.setEmptyView(emptyView);
                    } else {
                        emptyView.setVisibility(View.GONE);
                        // The first argument is true only for page 0. The 15 matches the page size
                        // sent in the request.
                        adapter.setData(pageNum == 0, 15, refreshLayout, models);
                    }
                }
                // Runs for any response code, so the dialog opened for page 0 always closes.
                onEndLoading();
            }

            @Override
            public void onError(VolleyError error) {
                super.onError(error);
                // A failed first page shows the empty view.
                if (pageNum == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                    refreshLayout.setEmptyView(emptyView);
                } else if (page == pageNum) {
                    page = pageNum - 1;
                }
                onEndLoading();
            }
        });
    }

    /**
     * onRefresh starts over at page 0, and onLoadMore raises page before loading, so page always
     * names the latest request. The scroll and refreshing callbacks do nothing.
     */
    private IVerticalRefreshListener refreshListener = new IVerticalRefreshListener() {
        @Override
        public void onRefresh() {
            page = 0;
            loadData(page);
        }

        @Override
        public void onLoadMore() {
            page++;
            loadData(page);
        }

        @Override
        public void onRefreshing(boolean refreshing) {

        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int state) {

        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

        }
    };

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Runs on each EvaluateModelHolder posted to the default EventBus. It walks the adapter's
     * items and matches a WorkModel whose id equals the event's job id.
     */
    @Subscribe
    public void onRefreshEvaluate(final EvaluateModelHolder event) {
        adapter.forEachMatch(new ItemMatchCallback<Object>() {
            @Override
            public boolean isMatch(int position, Object item) {
                // An event without a model, a null item, or an item that is not a WorkModel never
                // matches.
                return event.model != null && item != null && item instanceof WorkModel && ((WorkModel) item).getId().equals(event.model.getJobId());
            }

            @Override
            public void onMatch(int position, Object item) {
                WorkModel model = (WorkModel) item;
                if (model != null) {
                    model.setCommentCount(model.getCommentCount() + 1);
                }
                // The count is changed before super.onMatch so the refreshed row shows the new
                // value.
                super.onMatch(position, item);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Uses the same getPageName value as onPause, so each start is paired with an end of the
        // same name.
        TCAgent.onPageStart(ZcqApplication.instance(), getPageName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        TCAgent.onPageEnd(ZcqApplication.instance(), getPageName());
    }

    /**
     * Maps listType to the analytics page name. Type 11 uses the title extra, and an unlisted type
     * gives "". Type 1 also sets the bar title here.
     */
    private String getPageName() {
        String pageName = "";
        switch (listType) {
            case 1://我收藏的岗位
                titleBar.setTitle(getResources().getString(R.string.master_title_fav));
                pageName = "我收藏的职位";
                break;
            case 2://我分享的岗位
                pageName = "我分享的职位";
                break;
            case 3://我评论的岗位
                pageName = "我评论的职位";
                break;
            case 4:
                pageName = "我代理的职位";
                break;
            case 5:
                pageName = "我发布的职位";
                break;
            case 11:
                pageName = title;
                break;
        }
        return pageName;
    }
}
