/*
 * Shows the recommended-article feed as a two-column staggered grid, with a horizontally scrolling
 * header of function entries, and splices video adverts into the feed. initView wires the views,
 * builds the header and requests the header entries once. The first page of articles loads when
 * the fragment first becomes visible, on pull-to-refresh, on refresh() and on each
 * LiveFinishEvent. Each article response rebuilds the articles list and hands it to the adapter,
 * then asks for video ads, which insertAds adds to the adapter's data near the top. The page
 * counter and both item lists are shared by these callbacks, which run as each response arrives.
 */
package com.torrerel.zcqapp.article.ui;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.torrerel.commonbase.util.DensityUtils;
import com.torrerel.commonbase.util.EventTracker;
import com.torrerel.commonbase.util.RefreshHelper;
import com.torrerel.commonbase.util.ToastUtils;
import com.torrerel.commonbase.util.gson.GsonUtils;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.ad.AdvertUtils;
import com.torrerel.zcqapp.ad.model.AdvertInfo;
import com.torrerel.zcqapp.article.adapter.ArticleFuncAdapter;
import com.torrerel.zcqapp.article.adapter.ArticleRecommendAdapter;
import com.torrerel.zcqapp.article.model.AdvertGroupRM;
import com.torrerel.zcqapp.article.model.ArticleListRM;
import com.torrerel.zcqapp.article.view.ProgressView;
import com.torrerel.zcqapp.article.viewmodel.ArticleFuncVM;
import com.torrerel.zcqapp.article.viewmodel.ArticleVM;
import com.torrerel.zcqapp.base.TextMatcher;
import com.torrerel.zcqapp.base.retrofit.CustomerObserver;
import com.torrerel.zcqapp.base.retrofit.RetrofitManager;
import com.torrerel.zcqapp.base.ui.BaseFragment;
import com.torrerel.zcqapp.live.event.LiveFinishEvent;
import com.torrerel.zcqapp.users.model.AdverEntityModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 资讯：推荐
 *
 */
public class ArticleRecommendFragment extends BaseFragment implements BaseQuickAdapter.OnItemClickListener {

    RecyclerView funcRecyclerView;

    ProgressView progressView;

    ArticleFuncAdapter funcAdapter;

    /**
     * Next page index to request. It is reset to 0 on refresh and advanced only after a non-empty
     * response, so an empty page is requested again on the next load-more.
     */
    int page;

    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private TextView emptyTextView;

    private ArticleRecommendAdapter adapter;

    /**
     * Feed rows accumulated across pages. They are cleared only when a refresh response arrives,
     * not when the request is sent.
     */
    private ArrayList<ArticleVM> articles = new ArrayList<>();

    /**
     * Header entries parsed from the first advert group. ArticleFuncAdapter is built over this
     * same list, and its size decides whether the progress bar is shown.
     */
    ArrayList<ArticleFuncVM> funcItems = new ArrayList<>();

    /**
     * Channel sent with every recommend request. It is "-1" until a caller assigns another value,
     * and a change takes effect only on the next load.
     */
    public String channelId = "-1";

    @Override
    protected int getLayoutId() {
        return R.layout.article_fragment_recommend;
    }


    @Override
    protected void initView() {
        super.initView();

        // Registered here and unregistered in onDestroy, so liveFinish receives events for the
        // whole span between the two.
        EventBus.getDefault().register(this);
        refreshLayout = findViewById(R.id.refreshLayout);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        DensityUtils.dp2px(mContext, 3f);
        emptyTextView = findViewById(R.id.emptyTextView);

        // Created with no data; rows arrive through setNewData once the first page loads.
        adapter = new ArticleRecommendAdapter(R.layout.article_item_recommend, null);
        recyclerView.setAdapter(adapter);
        // The header needs the adapter created above, and loadFuncAdverts uses the views the
        // header sets up, so these two calls keep this order.
        initHeaderView();
        loadFuncAdverts();

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                EventBus.getDefault().post(new TextMatcher("tag_article_pullrefresh"));
                loadArticles(true);
                //埋点：资讯：刷新
                Map<String, Object> maps = new HashMap<>(1);
                maps.put("type", "推荐");
                EventTracker.track("zcqRefreshEvent", maps);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadArticles(false);
            }
        });
        // Load-more starts disabled, so the listener above fires only once something turns it on.
        refreshLayout.setEnableLoadMore(false);

    }

    @Override
    protected void onFragmentFirstVisible() {
        super.onFragmentFirstVisible();
        refresh();
    }

    /**
     * Scrolls back to the top before reloading. The null check covers calls made before initView
     * has found the list.
     */
    public void refresh() {
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }
        loadArticles(true);
    }

    private void loadArticles(final boolean isRefresh) {
        if (isRefresh) {
            page = 0;
        }
        RetrofitManager.getInstance().getArticleRecommend(channelId, page)
                .subscribe(new CustomerObserver<List<ArticleListRM>>(getContext(),true) {
                    @Override
                    public void onSafeNext(List<ArticleListRM> data) {
                        handleArticles(data);
                    }

                    // Runs the base onSafeNext first, then merges the page. On refresh the old
                    // rows are dropped only now, so they stay visible while the request is in
                    // flight.
                    public void handleArticles(@NonNull List<ArticleListRM> results) {
                        super.onSafeNext(results);
                        if (isRefresh) {
                            articles.clear();
                        }
                        if (!results.isEmpty()) {
                            page++;
                        }
                        for (ArticleListRM result : results) {
                            ArticleVM article = new ArticleVM(result.noteType);
                            article.data = result;
                            articles.add(article);
                        }
                        // The adapter is handed the whole accumulated list each time, not just the
                        // new page. loadAds then runs after every page, including load-more pages.
                        adapter.setNewData(articles);
                        loadAds();

                    }

                    @Override
                    protected void onFinish(boolean isEmpty) {
                        super.onFinish(isEmpty);
                        // Runs when the request ends and closes the refresh or load-more state for
                        // it, passing the accumulated list and the empty-view text.
                        RefreshHelper.finishLoading(isRefresh, refreshLayout, articles, emptyTextView);
                    }
                });
    }

    private void loadAds() {
        ArticleRecommendFragment fragment = this;
        AdvertUtils.loadVideoAd(mContext, adverts -> fragment.insertAds(adverts));
    }

    /**
     * Converts each advert into a feed row and inserts all of them as one block. The index is the
     * smallest (order - 1) over all adverts, capped at 2: orders 5 and 2 give min(2, 4, 1) = 1, so
     * the block goes in at index 1. An order of 0 or less gives a negative index, so get throws.
     * Like any failure here, that exception is caught and nothing is inserted.
     */
    private void insertAds(List<AdvertInfo> adverts) {
        if (adverts.size() == 0) {
            return;
        }
        try {
            //插入位置不超过第三条数据
            int order = 2;
            List<ArticleVM> temp = new ArrayList<>();
            for (AdvertInfo info : adverts) {
                ArticleVM vm = new ArticleVM();
                vm.data = new ArticleListRM();
                vm.data.advertInfo = info;
                temp.add(vm);
                order = Math.min(order, info.order - 1);
            }

            //该位置已是同一广告时不再插入
            if (temp.size() > 0) {
                // Only the first advert's id is compared with the row already at that index. A
                // repeat ad load after a load-more page therefore skips the block when its first
                // advert is already there.
                AdvertInfo oldData = ((ArticleVM) adapter.getData().get(order)).data.advertInfo;
                String advertId = temp.get(0).data.advertInfo.advertId;
                if (oldData == null || !TextUtils.equals(advertId, oldData.advertId)) {
                    adapter.getData().addAll(order, temp);
                    adapter.notifyDataSetChanged();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }




    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread, so reloading the first page here can touch the adapter and
     * views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void liveFinish(LiveFinishEvent msg) {
        loadArticles(true);
    }


    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        ToastUtils.show("" + position);
    }

    private void initHeaderView() {
        View headerView = LayoutInflater.from(getBaseActivity()).inflate(R.layout.view_article_recommend_header, null);
        funcRecyclerView = headerView.findViewById(R.id.funcRecyclerView);
        progressView = headerView.findViewById(R.id.progressView);
        // The indicator is 10dp wide and drawn in translucent black.
        progressView.setIndicatorWidth(DensityUtils.dp2px(mContext, 10));
        progressView.setColor(Color.parseColor("#4d000000"));

        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(RecyclerView.HORIZONTAL);
        funcRecyclerView.setLayoutManager(manager);
        funcAdapter = new ArticleFuncAdapter(getContext(), funcItems);
        funcRecyclerView.setAdapter(funcAdapter);
        funcRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The bar follows horizontal scroll distance only when there are more than four
                // entries, the same condition under which loadFuncAdverts makes it visible.
                if (funcItems.size() > 4) {
                    progressView.advance(dx);
                }
            }
        });
        // Added as a header, so it sits above the article rows.
        adapter.addHeaderView(headerView);
    }

    /**
     * Requests advert group 1 and fills the header from the first group only. An empty response
     * returns early and keeps the previous entries.
     */
    private void loadFuncAdverts() {
        RetrofitManager.getInstance().getAdvertGroup(1)
                .subscribe(new CustomerObserver<List<AdvertGroupRM>>(getContext()) {
                    @Override
                    protected void onSafeNext(List<AdvertGroupRM> data) {
                        handleAdverts(data);
                    }

                    protected void handleAdverts(@NonNull List<AdvertGroupRM> results) {
                        super.onSafeNext(results);
                        if (results.size() < 1) {
                            return;
                        }
                        funcItems.clear();
                        // Each entity is parsed from its JSON text. One that fails to parse is
                        // skipped, and the rest are still added.
                        for (JsonObject entityVo : results.get(0).entityVos) {
                            try {
                                ArticleFuncVM item = new ArticleFuncVM();
                                item.data = GsonUtils.parseJsonWithGson(entityVo.toString(), AdverEntityModel.class);
                                funcItems.add(item);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        funcAdapter.setFunctions(funcItems);
                        if (funcItems.size() > 4) {
                            progressView.setVisibility(View.VISIBLE);
                            // The range pairs the list's visible width with the total content
                            // width, itemWidth times the entry count. With 6 entries of 200px, the
                            // content width is 1200px.
                            progressView.setRange(funcRecyclerView.getMeasuredWidth(), ArticleFuncAdapter.itemWidth * funcItems.size());
                        } else {
                            progressView.setVisibility(View.GONE);
                        }
                    }
                });
    }


}
