/*
 * Shows a paged, pull-to-refresh list of posts filtered by country, city and category. The list
 * reloads from page 0 whenever a filter or network event arrives over EventBus. loadPosts sends a
 * PostListRequest for one page, and its callback turns the response's data array into
 * PostListModel items for the adapter. Refresh, load-more, the event handlers and the callback all
 * share pageIndex, and the callback rolls it back by one when a later page fails. The fragment
 * registers with EventBus in onCreate and unregisters in onDestroy.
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
import com.torrerel.commonbase.util.ToastHelper;
import com.torrerel.zcqapp.base.net.JsonResponseCallback;
import com.torrerel.zcqapp.base.ui.BaseFragment;
import com.torrerel.zcqapp.base.widget.refreshlayout.IVerticalRefreshListener;
import com.torrerel.zcqapp.base.widget.refreshlayout.PullRefreshLayout;
import com.torrerel.zcqapp.postmanage.event.AppBarExpandEvent;
import com.torrerel.zcqapp.postmanage.request.PostListRequest;
import com.torrerel.zcqapp.postmanage.model.PostListModel;
import com.torrerel.zcqapp.postmanage.model.PostSearchModel;
import com.torrerel.zcqapp.postmanage.query.PageQuery;
import com.torrerel.zcqapp.postmanage.query.PostSearchQuery;
import com.torrerel.zcqapp.postmanage.widget.AbroadCardview;
import com.torrerel.zcqapp.postmanage.widget.AbroadSelectedView;
import com.torrerel.zcqapp.utils.ClickUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONObject;

public class AbroadFragment extends BaseFragment implements View.OnClickListener {
    private AbroadSelectedView selectedView;
    private PullRefreshLayout refreshLayout;
    /**
     * Holds the page most recently requested, starting at 0. Load-more increments it before the
     * response arrives.
     */
    private int pageIndex = 0;
    private String city;
    private String country;
    private String category;
    private PostListAdapter adapter;
    private TextView backToTopView;
    
    /**
     * Stores the given context on the fragment before it is attached, and passes no arguments
     * Bundle.
     */
    public static AbroadFragment newInstance(Context context) {
        AbroadFragment fragment = new AbroadFragment();
        fragment.setContext(context);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initView() {
        super.initView();
        refreshLayout = (PullRefreshLayout) findViewById(R.id.pullRefreshList);
        refreshLayout.setOnVerticalRefreshListener(refreshListener);
        adapter = new PostListAdapter(getContext());
        refreshLayout.setAdapter(adapter);
        refreshLayout.setAllowDragged(false);
        selectedView = (AbroadSelectedView) findViewById(R.id.selected_view_abroad);
        selectedView.setActivity(getChildFragmentManager());
        backToTopView = (TextView) findViewById(R.id.up_include_layout).findViewById(R.id.up_to_bottom_view);
        backToTopView.setOnClickListener(this);
        // Each time the view is built, the list starts again from page 0.
        pageIndex = 0;
        loadPosts(pageIndex);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_abroad;
    }

    /**
     * 加载招工列表
     */
    private void loadPosts(int page) {
        // country, city and category stay null until the first PostSearchQuery event sets them.
        PostListRequest request = new PostListRequest(page, country, city, category);
        getNetUtil().request(request, new JsonResponseCallback() {
            ArrayList<Object> items;

            @Override
            public void parseJson(JSONObject json, boolean isCache) throws Exception {
                super.parseJson(json, isCache);
                // items is built only on status 200. On any other status it stays null and
                // updateUI shows the message instead.
                if (mCode == 200) {
                    items = new ArrayList<>();
                    JSONArray array = json.optJSONArray("data");
                    if (array != null) {
                        for (int i = 0; i < array.length(); i++) {
                            PostListModel postModel = new PostListModel(array.getJSONObject(i));
                            // Only the first post of page 0 is flagged: i=0 on page 0 gives true,
                            // but i=0 on page 1 gives false.
                            postModel.isFirst = i == 0 && page == 0;
                            items.add(postModel);
                        }
                    }
                }
            }

            @Override
            public void updateUI(String msg, boolean isCache) {
                super.updateUI(msg, isCache);
                if (mCode == 200) {
                    // The first argument is true only for a page 0 response, and 15 is passed on
                    // every call.
                    adapter.setData(page == 0, 15, refreshLayout, items);
                } else {
                    ToastHelper.getInstance().setText(message).show();
                    // The rollback happens only if no newer request has changed pageIndex
                    // meanwhile. For example, load-more sets it to 3 and page 3 fails, so
                    // pageIndex drops to 2 and the next load-more asks for page 3 again. Page 0 is
                    // never rolled back.
                    if (page > 0 && pageIndex == page) {
                        pageIndex = page - 1;
                    }
                }
            }

            @Override
            public void onError(VolleyError error) {
                super.onError(error);
                // Applies the same rollback on a network error, so a failed later page is retried
                // by the next load-more.
                if (page > 0 && pageIndex == page) {
                    pageIndex = page - 1;
                }
            }
        });
    }

    /**
     * 下拉刷新监听器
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
        public void onRefreshing(boolean isRefreshing) {

        }

        @Override
        public void onScrolled(RecyclerView rv, int dx, int dy) {

        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            // The button is shown when refreshLayout has no card view for position 0, and hidden
            // otherwise. The check runs only when the scroll state changes, not on every scroll
            // offset.
            AbroadCardview itemView = (AbroadCardview) refreshLayout.getCardView(0);
            if (itemView != null) {
                backToTopView.setVisibility(View.GONE);
            } else {
                backToTopView.setVisibility(View.VISIBLE);
            }
        }
    };


    /**
     * 筛选事件
     */
    @Subscribe
    public void onRefreshEvent(PostSearchQuery event) {
        PostSearchModel model = event.searchModel;
        this.category = model.sort;
        this.city = model.postId;
        this.country = model.countryId;
        // A sort value of "default" is sent as an empty category. model.sort must be non-null here
        // because equals is called on it.
        if (category.equals("default")) {
            category = "";
        }
        // A new filter always restarts the list from page 0, dropping earlier pages.
        pageIndex = 0;
        loadPosts(pageIndex);
    }

    /**
     * 网络切换
     */
    @Subscribe
    public void onRefreshNetEvent(PageQuery event) {
        // Only an event whose pageIndex is 2 reloads this list; every other value is ignored.
        if (event.pageIndex == 2) {
            pageIndex = 0;
            loadPosts(pageIndex);
        }
    }

    @Override
    public void onDestroy() {
        // Unregistering before super.onDestroy stops filter events from reaching the fragment once
        // it is being destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (ClickUtils.isFastClick()) {//防止两次点击间隔太小
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        if (v == backToTopView) {
            refreshLayout.scrollToPosition(0);
            // Also posts an AppBarExpandEvent with argument 1 to other subscribers, then hides the
            // button immediately instead of waiting for a scroll-state change.
            EventBus.getDefault().post(new AppBarExpandEvent(1));
            backToTopView.setVisibility(View.GONE);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
