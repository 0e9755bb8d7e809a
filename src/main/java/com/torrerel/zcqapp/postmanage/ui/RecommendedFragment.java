/*
 * Shows the recommend list: a header item with recommended users and a text line, followed by
 * paged posts, in a PullRefreshLayout fed by RecommendedAdapter. Loading is chained: initView
 * calls loadRecommendUsers, its success loads the header text, and that success loads post page 0.
 * A non-200 code at any step shows the server message and stops the chain. One shared headerModel
 * is filled by the first two requests and placed first in every page-0 result. pageIndex is reset
 * by pull refresh and by IndexFragment's PageQuery and advanced by load-more. The back-to-top
 * button posts AppBarExpandEvent(1) for IndexFragment.
 */
package com.torrerel.zcqapp.postmanage.ui;

import android.content.Context;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.torrerel.volley.VolleyError;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.ApiUrls;
import com.torrerel.commonbase.util.ToastHelper;
import com.torrerel.zcqapp.base.net.JsonResponseCallback;
import com.torrerel.zcqapp.base.ui.BaseFragment;
import com.torrerel.zcqapp.base.widget.refreshlayout.IVerticalRefreshListener;
import com.torrerel.zcqapp.base.widget.refreshlayout.PullRefreshLayout;
import com.torrerel.zcqapp.main.model2.IndexHearModel;
import com.torrerel.zcqapp.postmanage.event.AppBarExpandEvent;
import com.torrerel.zcqapp.postmanage.request.PostListRequest;
import com.torrerel.zcqapp.postmanage.model.PostListModel;
import com.torrerel.zcqapp.postmanage.query.PageQuery;
import com.torrerel.zcqapp.postmanage.request.UrlTextRequest;
import com.torrerel.zcqapp.postmanage.widget.IndexCardview;
import com.torrerel.zcqapp.users.request.RecommendRequest;
import com.torrerel.zcqapp.users.model.WorkTagModel;
import com.torrerel.zcqapp.utils.ClickUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 推荐页
 */
public class RecommendedFragment extends BaseFragment implements View.OnClickListener {

    private PullRefreshLayout refreshLayout;
    private RecommendedAdapter adapter;
    private TextView backToTopView;
    private IndexHearModel headerModel;
    /**
     * The last page requested; only page 0 includes the header item.
     */
    private int pageIndex = 0;


    public static RecommendedFragment newInstance(Context context) {
        RecommendedFragment fragment = new RecommendedFragment();
        fragment.setContext(context);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Receives IndexFragment's refresh (PageQuery) until onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void initView() {
        super.initView();
        refreshLayout = (PullRefreshLayout) findViewById(R.id.pullRefreshList);
        refreshLayout.setAllowDragged(false);
        refreshLayout.setOnVerticalRefreshListener(refreshListener);
        adapter = new RecommendedAdapter(getBaseActivity(), null);
        refreshLayout.setAdapter(adapter);
        refreshLayout.setAllowDragged(false);
        backToTopView = (TextView) findViewById(R.id.up_include_layout).findViewById(R.id.up_to_bottom_view);
        backToTopView.setOnClickListener(this);

        // Created once and only changed in place afterwards, so every list that holds it shows
        // later updates to its users or text.
        headerModel = new IndexHearModel();

        //加载推荐用户
        loadRecommendUsers();

    }



    /**
     * A field initializer, so it exists before initView hands it to refreshLayout.
     */
    private IVerticalRefreshListener refreshListener = new IVerticalRefreshListener() {
        @Override
        public void onRefresh() {
            // Going back to page 0 makes the response start with headerModel again and passes true
            // as the adapter's first argument.
            pageIndex = 0;
            loadPostList(pageIndex);
        }

        @Override
        public void onLoadMore() {
            // Advanced before the request. If that request fails it is rolled back in
            // loadPostList, so the next load-more asks for the same page again.
            pageIndex += 1;
            loadPostList(pageIndex);
        }

        @Override
        public void onRefreshing(boolean pulling) {

        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int state) {
            // The button is hidden while refreshLayout returns a card for position 0 and shown
            // when it returns null. The check runs again on every scroll state change.
            IndexCardview cardview = (IndexCardview) refreshLayout.getCardView(0);
            if (cardview != null) {
                backToTopView.setVisibility(View.GONE);
            } else {
                backToTopView.setVisibility(View.VISIBLE);
            }

        }
    };


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_recommended;
    }


    private void loadRecommendUsers() {
        RecommendRequest asyncRequest = new RecommendRequest();
        getNetUtil().request(asyncRequest, new JsonResponseCallback() {
            ArrayList<WorkTagModel> users;
            ArrayList<Object> items;

            @Override
            public void parseJson(JSONObject jsonObject, boolean fromResponseCache) throws Exception {
                super.parseJson(jsonObject, fromResponseCache);

                if (mCode == 200) {
                    users = new ArrayList<>();
                    items = new ArrayList<>();
                    JSONArray recommendUsers = jsonObject.optJSONArray("data");
                    if (recommendUsers != null) {
                        // 最多取 8 个
                        int length = Math.min(recommendUsers.length(), 8);

                        for (int i = 0; i < length; i++) {
                            WorkTagModel user = new WorkTagModel(recommendUsers.optJSONObject(i));
                            users.add(user);
                        }
                        if (headerModel != null) {
                            headerModel.setmWorkerModelList(users);
                        }

                        items.add(headerModel);
                    }
                }
            }

            @Override
            public void updateUI(String errormsg, boolean netError) {
                super.updateUI(errormsg, netError);
                if (mCode == 200) {
                    // The header appears before any posts arrive. If "data" was missing, items is
                    // an empty list. The header text is requested only on this success path.
                    adapter.setData(true, 15, refreshLayout, items);
                    loadHeaderText();
                } else {
                    ToastHelper.getInstance().setText(message).show();
                }

            }

            @Override
            public void onError(VolleyError error) {
                super.onError(error);
            }
        });
    }


    private void loadHeaderText() {
        UrlTextRequest asyncRequest = new UrlTextRequest(ApiUrls.RECOMMEND_HEADER_TEXT);
        getNetUtil().request(asyncRequest, new JsonResponseCallback() {
            String headerText;
            ArrayList<Object> items;

            @Override
            public void parseJson(JSONObject jsonObject, boolean fromResponseCache) throws Exception {
                super.parseJson(jsonObject, fromResponseCache);
                if (mCode == 200) {
                    items = new ArrayList<>();
                    // optString gives an empty string when "data" is absent, and that empty string
                    // is still stored with setJobNumb.
                    headerText = jsonObject.optString("data");

                    if (headerModel != null) {
                        headerModel.setJobNumb(headerText);
                    }

                    items.add(headerModel);
                }
            }

            @Override
            public void updateUI(String errormsg, boolean netError) {
                super.updateUI(errormsg, netError);

                if (mCode == 200) {
                    // Posts load only after the header text succeeds, and always from page 0.
                    pageIndex = 0;
                    loadPostList(pageIndex);
                } else {
                    ToastHelper.getInstance().setText(message).show();
                }
            }
        });

    }


    private void loadPostList(int page) {

        PostListRequest asyncRequest = new PostListRequest(page);
        getNetUtil().request(asyncRequest, new JsonResponseCallback() {
            ArrayList<Object> items;

            @Override
            public void parseJson(JSONObject jsonObject, boolean fromResponseCache)
                    throws Exception {
                super.parseJson(jsonObject, fromResponseCache);
                if (mCode == 200) {
                    items = new ArrayList<>();
                    JSONArray posts = jsonObject.optJSONArray("data");
                    // For example, page 0 with three posts gives [header, post (isFirst), post,
                    // post], and page 2 with three posts gives three posts with isFirst false.
                    if (page == 0) {
                        items.add(headerModel);
                    }
                    if (posts != null) {
                        for (int i = 0; i < posts.length(); i++) {
                            // getJSONObject throws if an entry is not an object, and the exception
                            // leaves through parseJson's throws clause.
                            PostListModel model = new PostListModel(posts.getJSONObject(i));
                            if (i == 0 && page == 0) {
                                model.isFirst = true;
                            } else {
                                model.isFirst = false;
                            }
                            items.add(model);
                        }
                    }
                }
            }

            @Override
            public void updateUI(String errormsg, boolean netError) {
                super.updateUI(errormsg, netError);
                if (mCode == 200) {
                    // The first argument is true only for page 0, matching what loadRecommendUsers
                    // passes for its header-only list.
                    adapter.setData(page == 0 ? true : false, 15, refreshLayout, items);
                } else {
                    // Undoes onLoadMore's increment only if no newer request has moved pageIndex.
                    // For example, a failed load-more of page 3 leaves pageIndex at 2, but a
                    // refresh in the meantime keeps it at 0. The equality check means that running
                    // this both here and in onError lowers it at most once.
                    if (page > 0 && pageIndex == page) {
                        pageIndex = page - 1;
                    }
                    ToastHelper.getInstance().setText(message).show();
                }
            }

            @Override
            public void onError(VolleyError error) {
                super.onError(error);
                if (page > 0 && pageIndex == page) {
                    pageIndex = page - 1;
                }
            }
        });
    }


    @Subscribe
    public void onRefreshNetEvent(PageQuery event) {
        // event.pageIndex carries IndexFragment's tab value, not a page number, so only the
        // recommend tab (1) reloads. Resetting pageIndex makes the next load-more ask for page 1.
        if (event.pageIndex == 1) {
            pageIndex = 0;
            loadPostList(pageIndex);
        }
    }


    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        // A fast repeat click is reported to the Sensors helper but otherwise ignored.
        if (ClickUtils.isFastDoubleClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        if (v == backToTopView) {
            refreshLayout.scrollToPosition(0);
            // IndexFragment turns state 1 into expanding its app bar, so the header area shows
            // again along with the top of the list.
            EventBus.getDefault().post(new AppBarExpandEvent(1));
            backToTopView.setVisibility(View.GONE);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


}
