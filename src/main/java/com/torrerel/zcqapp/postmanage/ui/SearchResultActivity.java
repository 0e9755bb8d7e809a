/*
 * Loads one page of posts for the list type read from the intent extras, parses the response into
 * PostListModel rows and hands them to a CommonCardAdapter shown in a PullRefreshLayout. The field
 * page holds the index of the newest page requested: pull-to-refresh and the up view reset it to
 * 0, load-more raises it by one, and a failed or non-200 answer for that same page lowers it
 * again. Each request's callback keeps its own pageIndex, so only a page 0 answer can clear the
 * list or show the empty view. EventBus events bump comment counts in place or close the screen,
 * between registration in onCreate and unregistration in onDestroy.
 */
package com.torrerel.zcqapp.postmanage.ui;

import android.os.Bundle;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.tendcloud.tenddata.TCAgent;
import com.torrerel.volley.VolleyError;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.ApiUrls;
import com.torrerel.zcqapp.base.ZcqApplication;
import com.torrerel.zcqapp.base.net.RequestParams;
import com.torrerel.zcqapp.base.net.JsonResponseCallback;
import com.torrerel.zcqapp.base.ui.BaseActivity;
import com.torrerel.zcqapp.base.ui.BaseTitleBar;
import com.torrerel.zcqapp.base.widget.refreshlayout.IVerticalRefreshListener;
import com.torrerel.zcqapp.base.widget.refreshlayout.PullRefreshLayout;
import com.torrerel.zcqapp.base.widget.refreshlayout.BaseCardAdapter.ItemMatchCallback;
import com.torrerel.zcqapp.communal.holder.EvaluateModelHolder;
import com.torrerel.zcqapp.communal.holder.RefreshMainEvent;
import com.torrerel.zcqapp.communal.ui.CommonCardAdapter;
import com.torrerel.zcqapp.communal.widget.OperateCardView;
import com.torrerel.zcqapp.postmanage.model.PostListModel;
import com.torrerel.zcqapp.postmanage.request.JobSearchUrlRequest;
import com.torrerel.zcqapp.postmanage.request.PagedUrlRequest;
import com.torrerel.zcqapp.utils.ClickUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Screen listing posts picked by the "TYPE" extra. Types 1 and 3 page through PagedUrlRequest, 11
 * and 12 use JobSearchUrlRequest, and the title and empty text are set per type on every load.
 */
public class SearchResultActivity extends BaseActivity implements View.OnClickListener {
    //type为1收藏 2分享 3评论
    public int resultType;
    /**
     * title becomes the title bar text for types 11 and 12, and titleName is split on "=" into the
     * two arguments of the type 11 search.
     */
    private String title, titleName, typeParam;
    private PullRefreshLayout refreshLayout;
    private View upIncludeLayout;
    private TextView upToBottomView;
    private BaseTitleBar titleBar;
    private CommonCardAdapter adapter;
    /**
     * Zero-based index of the newest page requested; callbacks compare it with their own pageIndex
     * before rolling it back.
     */
    private int page = 0;
    private TextView emptyView;
    /**
     * Joined into the "job2Ids=%s" query for type 12; an empty string when the extra is absent.
     */
    private String code;

    private IVerticalRefreshListener refreshListener = new IVerticalRefreshListener() {
        @Override
        public void onRefresh() {
            // Refresh always restarts at page 0, so the next load-more asks for page 1.
            page = 0;
            loadPosts(page);
        }

        @Override
        public void onLoadMore() {
            // Type 12 fetches its whole result in one request with no page index, so load-more
            // sends nothing and only sets the footer state of the last card.
            if (12 != resultType) {
                // page is raised before the request; if that request fails, the callback sets it
                // back so the next load-more asks for the same page again.
                page++;
                loadPosts(page);
            } else {
                // The listener can fire before initView has created the adapter.
                if (adapter == null) return;
                OperateCardView cardView = (OperateCardView) refreshLayout.getCardView(adapter.getItemCount() - 1);
                if (cardView != null) {
                    cardView.setFooterState(true, true);
                }
            }
        }
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        }

        @Override
        public void onRefreshing(boolean hasItems) {

        }
    };

    @Override
    protected void getBundle() {
        super.getBundle();
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            // A missing TYPE gives 0, which matches no case in loadPosts; with no extras at all
            // the strings stay null, and type 11 handles a null titleName through
            // TextUtils.isEmpty.
            resultType = bundle.getInt("TYPE", 0);
            title = bundle.getString("TITLE", "");
            titleName = bundle.getString("TITLE_NAME", "");
            typeParam = bundle.getString("type", "");
            code = bundle.getString("code", "");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here lets onRefreshEvaluate and onRefreshMain receive events until onDestroy
        // unregisters.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_com_list);
        titleBar = (BaseTitleBar) findViewById(R.id.title_bar);
        // Left blank here; loadPosts sets the title for each known type.
        titleBar.setTitle("");
        upIncludeLayout = findViewById(R.id.up_include_layout);
        upToBottomView = (TextView) upIncludeLayout.findViewById(R.id.up_to_bottom_view);
        upToBottomView.setOnClickListener(this);
        refreshLayout = (PullRefreshLayout) findViewById(R.id.listview);
        emptyView = (TextView) findViewById(R.id.empty_view);
        adapter = new CommonCardAdapter(this);
        refreshLayout.setOnVerticalRefreshListener(refreshListener);
        refreshLayout.setAdapter(adapter);
        refreshLayout.setEmptyView(emptyView);
        // The first load uses page 0, so it shows the loading message.
        loadPosts(page);
    }

    /**
     * Builds the request for resultType and sends it; the callback captures pageIndex so each
     * response knows which page it answers, even if page has moved on meanwhile.
     */
    private void loadPosts(final int pageIndex) {
        RequestParams request = null;
        // Only first-page loads show the loading message; both updateUI and onError call
        // onEndLoading.
        if (pageIndex == 0) {
            onStartLoading("数据加载中，请稍后...");
        }
        switch (resultType) {
            case 1:
                titleBar.setTitle(getResources().getString(R.string.master_title_fav));
                emptyView.setText(getResources().getString(R.string.master_fav_empty));
                request = new PagedUrlRequest(ApiUrls.FAVORITE_POSTS, pageIndex);
                break;
            case 3:
                titleBar.setTitle(getResources().getString(R.string.master_title_evaluate));
                emptyView.setText(getResources().getString(R.string.master_eva_empty));
                request = new PagedUrlRequest(ApiUrls.EVALUATED_POSTS, pageIndex);
                break;

            case 11: {
                emptyView.setText("暂时没有更多职位哦～");
                titleBar.setTitle(title);
                String array[];
                // titleName becomes two search arguments: "a=b" gives ("a", "b"), "a" gives ("a",
                // ""), "a=b=c" uses only "a" and "b", and an empty or null value gives ("", "").
                if (!TextUtils.isEmpty(titleName)) {
                    array = titleName.split("=");
                    if (array.length < 2) array = new String[]{array.length > 0 ? array[0] : "", ""};
                } else {
                    array = new String[]{"", ""};
                }
                request = new JobSearchUrlRequest(array[0], array[1], pageIndex);
                break;
            }
            case 12:
                emptyView.setText("暂时没有更多职位哦～");
                titleBar.setTitle(title);
                // Type 12 ignores pageIndex; a code of "7" gives "job2Ids=7", and a null code
                // gives "job2Ids=null".
                String param=String.format("job2Ids=%s",code);
                request = new JobSearchUrlRequest(param);
                break;
            default:
                break;
        }
        // netUtil comes from BaseActivity; updateUI reads the items that parseJson left in the
        // callback.
        netUtil.request(request, new JsonResponseCallback() {
            ArrayList<Object> items;

            @Override
            public void parseJson(JSONObject response, boolean isCache) throws Exception {
                super.parseJson(response, isCache);
                // A new list on every parse, so updateUI only sees this response. A non-200
                // status leaves it empty.
                items = new ArrayList<>();
                if (mCode == 200) {
                    JSONArray jsonArray;
                    // Types 11 and 12 answer with data as an array; the other types wrap it as
                    // data.records. getJSONArray throws JSONException when the key is missing,
                    // which leaves parseJson through its throws clause.
                    if(resultType==12||resultType==11){
                        jsonArray = response.getJSONArray("data");
                    }else{
                        jsonArray = response.optJSONObject("data").getJSONArray("records");
                    }
                    if (null != jsonArray) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            PostListModel model = new PostListModel(jsonArray.optJSONObject(i));
                            items.add(model);
                        }
                    }
                }
            }

            @Override
            public void updateUI(String message, boolean isCache) {
                super.updateUI(message, isCache);
                if (mCode == 200) {
                    PostListModel.updateUpView(upToBottomView, pageIndex, items.size());
                    // An empty first page clears the adapter and shows the empty view; an empty
                    // later page takes the else branch, which hides the empty view.
                    if (pageIndex == 0 && items.size() == 0) {
                        emptyView.setVisibility(View.VISIBLE);
                        adapter.clear();
                        refreshLayout.setEmptyView(emptyView);
                    } else {
                        emptyView.setVisibility(View.GONE);
                        // The first argument is true only for page 0.
                        adapter.setData(pageIndex == 0, 15, refreshLayout, items);
                    }
                } else if (pageIndex > 0 && page == pageIndex) {
                    page = pageIndex - 1;
                }
                // Reached on success and on a non-200 answer, so the refresh indicator and loading
                // message stop either way.
                refreshLayout.setRefreshing(false);
                onEndLoading();
            }

            @Override
            public void onError(VolleyError volleyError) {
                super.onError(volleyError);
                if (pageIndex > 0 && page == pageIndex) {
                    page = pageIndex - 1;
                }
                // A failed first page empties the list; a failed later page keeps the rows already
                // shown.
                if (pageIndex == 0) {
                    adapter.clear();
                    emptyView.setVisibility(View.VISIBLE);
                    refreshLayout.setEmptyView(emptyView);
                }
                refreshLayout.setRefreshing(false);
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
        adapter.forEachMatch(new ItemMatchCallback<Object>() {
            @Override
            public boolean isMatch(int position, Object item) {
                return event.model != null && item != null && item instanceof PostListModel
                        && ((PostListModel) item).getId().equals(event.model.getJobId());
            }

            @Override
            public void onMatch(int position, Object item) {
                if ((PostListModel) item != null)
                    ((PostListModel) item).setComment(((PostListModel) item).getComment() + 1L);
                super.onMatch(position, item);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // TCAgent page start and end are paired in onResume and onPause under the name from
        // getTrackPageName.
        TCAgent.onPageStart(ZcqApplication.instance(), getTrackPageName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        TCAgent.onPageEnd(ZcqApplication.instance(), getTrackPageName());
    }

    /**
     * Gives a tracking name for types 1, 2 and 3 and an empty string for any other type, such as
     * 11 and 12; type 1 also sets the title bar text.
     */
    private String getTrackPageName() {
        String trackPageName = "";
        switch (resultType) {
            case 1:
                titleBar.setTitle(getResources().getString(R.string.master_title_fav));
                trackPageName = "我收藏的职位";
                break;
            case 2:
                trackPageName = "我分享的职位";
                break;
            case 3:
                trackPageName = "我评论的职位";
                break;
        }
        return trackPageName;
    }

    @Subscribe
    public void onRefreshMain(RefreshMainEvent event) {
        finish();
    }

    @Override
    public void onClick(View v) {
        // Fast repeat taps are dropped; a tap on the up view reloads page 0, scrolls to the top
        // and hides the view.
        if(!ClickUtils.isFastClick()){
            if (v == upToBottomView) {
                page = 0;
                loadPosts(page);
                refreshLayout.scrollToPosition(0);
                upToBottomView.setVisibility(View.GONE);
            }
        }
    }
}
