/*
 * Shows the video-article feed in a two-column staggered grid with 3dp spacing. The first page
 * loads when the fragment first becomes visible or on pull-to-refresh, and further pages come
 * through load-more. Each page of ArticleListRM results is wrapped in ArticleVM rows keyed by
 * noteType and appended to videos. The whole list is then given to the adapter, with no adverts
 * inserted.
 */
package com.torrerel.zcqapp.article.ui;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.torrerel.commonbase.util.DensityUtils;
import com.torrerel.commonbase.util.EventTracker;
import com.torrerel.commonbase.util.RefreshHelper;
import com.torrerel.commonbase.view.SpaceItemDecoration;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.article.adapter.ArticleVideoAdapter;
import com.torrerel.zcqapp.article.model.ArticleListRM;
import com.torrerel.zcqapp.article.viewmodel.ArticleVM;
import com.torrerel.zcqapp.base.TextMatcher;
import com.torrerel.zcqapp.base.retrofit.CustomerObserver;
import com.torrerel.zcqapp.base.retrofit.RetrofitManager;
import com.torrerel.zcqapp.base.ui.BaseFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class ArticleVideoFragment extends BaseFragment {

    /**
     * Next page to request. It is reset to 0 on refresh and advanced only when a response holds
     * results, so an empty page is requested again.
     */
    int page;

    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private TextView emptyTextView;

    private ArticleVideoAdapter adapter;

    /**
     * Rows accumulated across pages and passed whole to the adapter; they are cleared only when a
     * refresh response arrives.
     */
    private ArrayList<ArticleVM> videos = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.article_fragment_video;
    }


    @Override
    protected void initView() {
        super.initView();

        refreshLayout = findViewById(R.id.refreshLayout);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        // 3dp is used both as item spacing and as padding on all four sides of the list.
        int interval = DensityUtils.dp2px(getContext(), 3);
        recyclerView.addItemDecoration(new SpaceItemDecoration(interval));
        recyclerView.setPadding(interval, interval, interval, interval);
        emptyTextView = findViewById(R.id.emptyTextView);

        adapter = new ArticleVideoAdapter(getContext());
        recyclerView.setAdapter(adapter);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                EventBus.getDefault().post(new TextMatcher("tag_article_pullrefresh"));
                loadVideos(true);
                //埋点：资讯：刷新
                Map<String, Object> maps = new HashMap<>(1);
                // The tracking event labels this refresh with the latest tab's type.
                maps.put("type", "最新");
                EventTracker.track("zcqRefreshEvent", maps);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadVideos(false);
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
        loadVideos(true);
    }

    private void loadVideos(final boolean isRefresh) {
        if (isRefresh) {
            page = 0;
        }
        RetrofitManager.getInstance().getArticleVideo(page)
                .subscribe(new CustomerObserver<List<ArticleListRM>>(getContext(),true) {
                    @Override
                    public void onSafeNext(List<ArticleListRM> data) {
                        handleVideos(data);
                    }

                    // The base onSafeNext runs before merging. Old rows are cleared only when a
                    // refresh response arrives, so they remain visible during the request.
                    public void handleVideos(List<ArticleListRM> results) {
                        super.onSafeNext(results);
                        if (isRefresh) {
                            videos.clear();
                        }
                        if (!results.isEmpty()) {
                            page++;
                        }
                        for (ArticleListRM result : results) {
                            // noteType is passed to the ArticleVM constructor, and the raw result
                            // is then attached as its data.
                            ArticleVM article = new ArticleVM(result.noteType);
                            article.data = result;
                            videos.add(article);
                        }
                        adapter.setData(videos);

                    }

                    @Override
                    protected void onFinish(boolean isEmpty) {
                        super.onFinish(isEmpty);
                        // Ends the refresh or load-more state after the request completes, passing
                        // the accumulated list and the empty-view text.
                        RefreshHelper.finishLoading(isRefresh, refreshLayout, videos, emptyTextView);
                    }
                });
    }

}
