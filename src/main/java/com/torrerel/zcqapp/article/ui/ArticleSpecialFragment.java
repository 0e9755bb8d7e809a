/*
 * Shows special-topic entries in a two-column staggered grid with 3dp spacing. The first page
 * loads when the fragment first becomes visible or on pull-to-refresh, and further pages come
 * through load-more. Each response arrives as raw JSON objects, which are parsed one by one into
 * AdverEntityModel items. These are collected in specials, and the whole list is handed to the
 * adapter. The page counter and the specials list are shared between the request and its
 * callbacks.
 */
package com.torrerel.zcqapp.article.ui;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.torrerel.commonbase.util.DensityUtils;
import com.torrerel.commonbase.util.EventTracker;
import com.torrerel.commonbase.util.RefreshHelper;
import com.torrerel.commonbase.util.gson.GsonUtils;
import com.torrerel.commonbase.view.SpaceItemDecoration;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.article.adapter.ArticleSpecialAdapter;
import com.torrerel.zcqapp.article.viewmodel.ArticleSpecialVM;
import com.torrerel.zcqapp.base.TextMatcher;
import com.torrerel.zcqapp.base.retrofit.CustomerObserver;
import com.torrerel.zcqapp.base.retrofit.RetrofitManager;
import com.torrerel.zcqapp.base.ui.BaseFragment;
import com.torrerel.zcqapp.users.model.AdverEntityModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class ArticleSpecialFragment extends BaseFragment {

    /**
     * Next page to request. It is zeroed on refresh and advanced after any non-empty response,
     * even if every entry in it failed to parse.
     */
    int page;

    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private TextView emptyTextView;

    private ArticleSpecialAdapter adapter;

    /**
     * Entries accumulated across pages; they are cleared only when a refresh response arrives.
     */
    private ArrayList<ArticleSpecialVM> specials = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        // Reuses the video tab's layout, so it relies on that layout holding the refreshLayout,
        // recyclerView and emptyTextView ids.
        return R.layout.article_fragment_video;
    }


    @Override
    protected void initView() {
        super.initView();
        refreshLayout = findViewById(R.id.refreshLayout);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        // The same 3dp value is used both for the item decoration and for the list's padding on
        // all four sides.
        int interval = DensityUtils.dp2px(getContext(), 3);
        recyclerView.addItemDecoration(new SpaceItemDecoration(interval));
        recyclerView.setPadding(interval, interval, interval, interval);
        emptyTextView = findViewById(R.id.emptyTextView);

        adapter = new ArticleSpecialAdapter(getContext());
        recyclerView.setAdapter(adapter);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Pull-to-refresh posts the shared refresh tag, reloads the first page and records
                // a tracking event labelled with the topic tab's type.
                EventBus.getDefault().post(new TextMatcher("tag_article_pullrefresh"));
                loadSpecials(true);
                //埋点：资讯：刷新
                Map<String, Object> maps = new HashMap<>(1);
                maps.put("type", "专题");
                EventTracker.track("zcqRefreshEvent", maps);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadSpecials(false);
            }
        });
        // Load-more starts disabled, so onLoadMore fires only after something enables it.
        refreshLayout.setEnableLoadMore(false);

    }

    @Override
    protected void onFragmentFirstVisible() {
        super.onFragmentFirstVisible();
        reload();
    }

    private void reload() {
        loadSpecials(true);
    }

    private void loadSpecials(final boolean isRefresh) {
        if (isRefresh) {
            page = 0;
        }
        RetrofitManager.getInstance().getArticleSpecial(page)
                .subscribe(new CustomerObserver<List<JsonObject>>(getContext()) {
                    @Override
                    public void onSafeNext(List<JsonObject> data) {
                        handleSpecials(data);
                    }

                    // The base onSafeNext runs first. On refresh the old entries are dropped only
                    // now, so they stay shown while the request is in flight.
                    public void handleSpecials(List<JsonObject> results) {
                        super.onSafeNext(results);
                        if (isRefresh) {
                            specials.clear();
                        }
                        if (!results.isEmpty()) {
                            page++;
                        }
                        for (JsonObject result : results) {
                            try {
                                ArticleSpecialVM special = new ArticleSpecialVM();
                                // Each object is parsed from its JSON text, and a failure skips
                                // only that entry.
                                AdverEntityModel entityModel = GsonUtils.parseJsonWithGson(result.toString(), AdverEntityModel.class);
                                special.data = entityModel;
                                specials.add(special);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        adapter.setData(specials);

                    }

                    @Override
                    protected void onFinish(boolean isEmpty) {
                        super.onFinish(isEmpty);
                        // Ends the refresh or load-more state once the request finishes, passing
                        // the accumulated list and the empty-view text.
                        RefreshHelper.finishLoading(isRefresh, refreshLayout, specials, emptyTextView);
                    }
                });
    }

}
