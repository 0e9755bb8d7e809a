/*
 * Shows the works of one category as a paged list, with a slide-in panel of filter groups that
 * narrows the query. The intent's JSON "param" seeds a query map. loadClassifyList sends that map
 * with the current page and either replaces or extends the works list, while loadScreeningFilters
 * fills the filter list that ConditionAdapter displays. Choosing filters in the panel edits those
 * groups in place. The complete button copies each group's selection into the query map, resets
 * paging and reloads. getTTAD can attach feed ads to works at a fixed spacing.
 */
package com.cynezo.xiuxiu.library;

import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.cynezo.xiuxiu.R;
import com.cynezo.xiuxiu.XXApplication;
import com.cynezo.xiuxiu.bean.BeanParser;
import com.cynezo.xiuxiu.bean.Work;
import com.cynezo.xiuxiu.common.BaseRecyclerViewActivity;
import com.cynezo.xiuxiu.common.callback.JsonCallback;
import com.cynezo.xiuxiu.common.utils.JsonUtils;
import com.cynezo.xiuxiu.common.utils.PreferenceUtils;
import com.cynezo.xiuxiu.common.pull2refresh.layout.BaseFooterView;
import com.cynezo.xiuxiu.library.model.FilterGroup;
import com.cynezo.xiuxiu.library.model.FilterItem;
import com.cynezo.xiuxiu.net.ApiClient;
import com.cynezo.xiuxiu.newad.AdManager;
import com.cynezo.xiuxiu.search.SearchResultAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 书库-分类详情：分类下的作品列表，可按筛选条件过滤
 */
public class ClassifyDetailActivity extends BaseRecyclerViewActivity {

    /**
     * Code id passed to the ad slot that getTTAD builds.
     */
    public static final String AD_CLASSIFY_LIST_ID="YOUR_AD_CODE_ID";

    @BindView(R.id.conditionRecyclerView) RecyclerView mConditionRecyclerView;
    @BindView(R.id.reset) TextView mReset;
    @BindView(R.id.complete) TextView mComplete;
    TextView rightTextView;
    /**
     * Filter panel inflated in initializeView and added to the content layout. It starts hidden
     * and is shown or hidden only through the animated methods below.
     */
    private View screeningView;

    TextView middleTextView;

    private int parentSortId;
    private String parentName;
    /**
     * Query sent with each list request. It starts with every key of the intent's param JSON and
     * gains one entry per filter group type when filters are applied.
     */
    private Map<String, Object> params;

    private SearchResultAdapter resultAdapter;
    private ConditionAdapter conditionAdapter;
    /**
     * loadClassifyList clears and appends to this list in place; the list object itself is never
     * replaced.
     */
    private List<Work> works = new ArrayList<>();
    /**
     * Same list instance given to conditionAdapter, which changes each group's selectedId as the
     * user taps items.
     */
    private List<FilterGroup> filters = new ArrayList<>();
    /**
     * page is the next page to request; it starts at 1 and advances after each successful load. A
     * pageCount of 0 means the total has not yet been read for the current query.
     */
    private int page = 1;
    private int pageCount = 0;

    boolean isScreenOpen;
    private AnimationSet showAnimation;
    private AnimationSet hideAnimation;

    private TTAdNative adNative;
    /**
     * Position in works where the next feed ad is attached; it starts at the stored ad interval.
     */
    int adIndex = PreferenceUtils.getAdInterval();

    @Override
    protected void initializeView() {
        super.initializeView();
        adNative = AdManager.get().createAdNative(getApplicationContext());
        // Pull-down refresh is off, so further pages come only from the footer, whose listener
        // calls loadClassifyList.
        pullRefreshLayout.setHasHeader(false);
        loadFooterView.setOnLoadListener(loadMoreListener);
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View customTitleView = layoutInflater.inflate(
                R.layout.layout_choices_title_bar, null);
        mTitleBar.setCustomTitleView(customTitleView);
        customTitleView.findViewById(R.id.left_image_view).setOnClickListener(
                backListener);
        // These two views are looked up on the activity after the custom title view has been set
        // on the title bar.
        rightTextView = findViewById(R.id.right_text_view);
        middleTextView = findViewById(R.id.middle_text_view);
        rightTextView.setOnClickListener(screenToggleListener);

        screeningView = layoutInflater.inflate(R.layout.layout_library_classify_child_screening, null);
        mContentLayout.addView(screeningView);
        screeningView.setVisibility(View.GONE);
        // Binds the activity's annotated fields (condition list, reset and complete views) against
        // the panel view rather than the activity layout, because those views live in the panel.
        ButterKnife.bind(this, screeningView);
        mConditionRecyclerView.setLayoutManager(new LinearLayoutManager(context));
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    public void getTTAD() {
        // On the first page the slot index goes back to the stored interval, so ads start again
        // from the top.
        if (page==1){
            adIndex = PreferenceUtils.getAdInterval();
        }
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(ClassifyDetailActivity.AD_CLASSIFY_LIST_ID)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(620,320)
                .setAdCount(3)
                .build();

        adNative.loadFeedAd(adSlot, new TTAdNative.FeedAdListener() {
            @Override
            public void onError(int i, String s) {
                //无广告
                if (page==2){
                    // With no ads the list is shown as it is. A page value of 2 means the first
                    // page has just loaded, so a fresh adapter is attached; later pages only
                    // refresh the existing one.
                    resultAdapter = new SearchResultAdapter(context, works,null,PreferenceUtils.getAdInterval());
                    recyclerView.setAdapter(resultAdapter);
                }else{
                    resultAdapter.notifyDataSetChanged();
                }

            }

            @Override
            public void onFeedAdLoad(List<TTFeedAd> list) {
                if(list==null||list.isEmpty()){
                    return;
                }

                // 把广告依次插入到作品列表中
                for(int i =0;i<3;i++) {
                    // Fills up to three slots, reusing the first ad when fewer than three arrive.
                    // For example, one ad with interval 5 goes to works 5, 11 and 17 when those
                    // exist. Slots past the end of works are skipped without advancing the index.
                    TTFeedAd ad ;
                    if(list.size() <= i){
                        ad = list.get(0);
                    }else {
                        ad = list.get(i);
                    }

                    if (works.size()>adIndex){
                        works.get(adIndex).setTtFeedAd(ad);
                        adIndex = adIndex+PreferenceUtils.getAdInterval()+1;
                    }
                }

                if (page==2){
                    // The first ad is also handed to the new adapter.
                    resultAdapter = new SearchResultAdapter(context, works,list.get(0),PreferenceUtils.getAdInterval());
                    recyclerView.setAdapter(resultAdapter);
                }else{
                    resultAdapter.notifyDataSetChanged();
                }

            }
        });
    }

    //region 初始化数据
    @Override
    protected void initializeData() {
        // This registration is paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this);
        String param = getIntent().getStringExtra("param");
        JSONObject jo = JsonUtils.parse(param);

        parentSortId = JsonUtils.getInt(jo, "parent_sortid");
        parentName = JsonUtils.getString(jo, "pname");

        // Every key of the param JSON, including parent_sortid and pname, is copied into the query
        // map.
        params = new HashMap<>();
        Iterator<String> keys = jo.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            params.put(key, JsonUtils.getValue(jo, key));
        }

        middleTextView.setText(parentName);
        rightTextView.setText(screeningTitle);
        conditionAdapter = new ConditionAdapter(context, filters);
        mConditionRecyclerView.setAdapter(conditionAdapter);
        // Both requests start together; the filter toggle stays disabled until the filter request
        // succeeds.
        loadClassifyList();
        loadScreeningFilters();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(Message message) {
        // Code 10000 reloads the list from the first page; code 10038 closes the activity.
        if (message.what == 10000) {
            reload();
        }

        if (message.what == 10038) {
            finishThis();
        }
    }


    @Override
    protected void reload() {
        mLoadingLayout.setVisibility(View.VISIBLE);
        mContentLayout.setVisibility(View.GONE);
        mWrongLayout.setVisibility(View.GONE);
        // Paging restarts so the next success clears works and computes pageCount again.
        page = 1;
        pageCount = 0;
        loadClassifyList();
    }

    //endregion

    //region 加载分类下的作品列表

    private void loadClassifyList() {
        ApiClient.getClassifyWorks(params, page, new JsonCallback() {
            @Override
            public void onSuccess(JSONObject jo) {
                dismissLoading();
                // A load-more response is appended to works. Any other response (first load,
                // reload or filter change) replaces the list, so works is cleared before parsing.
                if (pullRefreshLayout.isLoadingMore()) {
                    pullRefreshLayout.finishLoadingMore();
                } else {
                    mLoadingLayout.setVisibility(View.GONE);
                    mContentLayout.setVisibility(View.VISIBLE);
                    works.clear();
                }
                String serverNo = JsonUtils.getString(jo, "ServerNo");
                if ("SN000".equals(serverNo)) {
                    jo = JsonUtils.getJSONObject(jo, "ResultData");
                    int total = JsonUtils.getInt(jo, "total");
                    if (page == 1 && pageCount == 0) {
                        // Pages hold 20 works. A total of 45 gives 45 % 20 = 5, so there are 45 /
                        // 20 + 1 = 3 pages; a total of 40 gives 2. This runs only on the first
                        // page after a reset.
                        pageCount = total % 20 == 0 ? total / 20 : total / 20 + 1;
                        pullRefreshLayout.setHasFooter(pageCount > 1);
                    }
                    JSONArray lists = JsonUtils.getJSONArray(jo, "lists");
                    for (int i = 0; lists != null && i < lists.length(); i++) {

                        JSONObject work = JsonUtils.getJSONObject(lists, i);
                        Work sub = BeanParser.getWork(work);
                        // Share data is read from ResultData rather than from the item, and is
                        // applied to each work on this page.
                        JSONObject share_info = JsonUtils.getJSONObject(jo,"share_info");
                        BeanParser.getShareInfo(share_info,sub);
                        works.add(sub);
                    }
                    page++;
                    // page equals 2 only right after the first page loads, so a new adapter is
                    // attached then; later pages notify the existing one.
                    if (page==2){
                        resultAdapter = new SearchResultAdapter(context, works,null,PreferenceUtils.getAdInterval());
                        recyclerView.setAdapter(resultAdapter);
                    }else{
                        resultAdapter.notifyDataSetChanged();
                    }

                    // With 3 pages, loading page 3 moves page to 4, which turns the footer off.
                    pullRefreshLayout.setHasFooter(page <= pageCount);
                } else {
                    // Non-success server codes go to the shared handler, and the list and paging
                    // stay as they were.
                    ApiClient.handleServerNo(context, serverNo);
                }
            }

            @Override
            public void onFailure(String msg) {
                // A failed load-more keeps the current works and shows a toast. A failed first
                // load switches to the error layout.
                if (pullRefreshLayout.isLoadingMore()) {
                    pullRefreshLayout.finishLoadingMore();
                    XXApplication.toast(3, "网络罢工啦！");
                } else {
                    dismissLoading();
                    mLoadingLayout.setVisibility(View.GONE);
                    mWrongLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void loadScreeningFilters() {
        // The toggle stays disabled if the request fails or returns a non-success code.
        rightTextView.setEnabled(false);
        ApiClient.getClassifyFilters(parentSortId, new JsonCallback() {
            @Override
            public void onSuccess(JSONObject jo) {
                String serverNo = JsonUtils.getString(jo, "ServerNo");
                if ("SN000".equals(serverNo)) {
                    rightTextView.setEnabled(true);
                    jo = JsonUtils.getJSONObject(jo, "ResultData");
                    JSONArray filterlists = JsonUtils.getJSONArray(jo, "filterlists");
                    for (int i = 0; filterlists != null && i < filterlists.length(); i++) {
                        JSONObject filter = JsonUtils.getJSONObject(filterlists, i);
                        FilterGroup group = new FilterGroup();
                        group.type = JsonUtils.getString(filter, "type");
                        group.title = JsonUtils.getString(filter, "title");
                        JSONArray data = JsonUtils.getJSONArray(filter, "data");
                        for (int j = 0; data != null && j < data.length(); j++) {
                            JSONObject item = JsonUtils.getJSONObject(data, j);
                            FilterItem filterItem = new FilterItem();
                            filterItem.sid = JsonUtils.getInt(item, "sid");
                            filterItem.title = JsonUtils.getString(item, "title");
                            group.items.add(filterItem);
                        }
                        // The preselected item comes from an int intent extra named by the group
                        // type; -1 means nothing is selected.
                        group.selectedId = getIntent().getIntExtra(group.type, -1);
                        filters.add(group);
                    }
                    conditionAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(String msg) {

            }
        });
    }
    //endregion

    @OnClick
    void onResetClick() {
        // Clears selections only in the panel; the query map and the list change only when
        // complete is pressed.
        for (int i = 0; i < filters.size(); i++) {
            filters.get(i).selectedId = -1;
        }
        conditionAdapter.notifyDataSetChanged();
    }

    @OnClick
    void onCompleteClick() {
        for (FilterGroup group : filters) {
            // Every group is written, so a group that was reset sends -1 under its type.
            params.put(group.type, group.selectedId);
        }
        // Paging restarts so loadClassifyList replaces the list and computes the page count again.
        page = 1;
        pageCount = 0;
        hideScreening();
        showLoading("筛选中···");
        loadClassifyList();
    }

    private void showScreening() {
        if (showAnimation == null) {
            createShowAnimation();
        }
        screeningView.clearAnimation();
        screeningView.setVisibility(View.VISIBLE);
        screeningView.startAnimation(showAnimation);
        // isScreenOpen flips when an animation starts rather than when it ends, so a toggle during
        // an animation reverses direction.
        isScreenOpen = true;
        rightTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                R.drawable.boyi_black_arrow_icon_up, 0);
    }

    private void hideScreening() {
        if (hideAnimation == null) {
            createHideAnimation();
        }
        // The panel stays VISIBLE here; the hide animation's end listener sets it to GONE.
        screeningView.clearAnimation();
        screeningView.startAnimation(hideAnimation);
        isScreenOpen = false;
        rightTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                R.drawable.boyi_black_arrow_icon_down, 0);
    }

    //region Animation
    private void createShowAnimation() {
        AlphaAnimation aa = new AlphaAnimation(0, 1);
        // The pivot sits at the right edge and top (1 and 0 relative to the view itself), so the
        // panel grows from its top-right corner while fading in; fillAfter keeps the final state.
        ScaleAnimation sa = new ScaleAnimation(0, 1, 0, 1,
                Animation.RELATIVE_TO_SELF, 1,
                Animation.RELATIVE_TO_SELF, 0);

        showAnimation = new AnimationSet(true);
        showAnimation.addAnimation(aa);
        showAnimation.addAnimation(sa);
        showAnimation.setDuration(300);
        showAnimation.setFillAfter(true);
        showAnimation.setInterpolator(new LinearInterpolator());
    }

    private void createHideAnimation() {
        AlphaAnimation aa = new AlphaAnimation(1, 0);
        // Uses the same top-right pivot, shrinking to nothing while fading out.
        ScaleAnimation sa = new ScaleAnimation(1, 0, 1, 0,
                Animation.RELATIVE_TO_SELF, 1,
                Animation.RELATIVE_TO_SELF, 0);
        hideAnimation = new AnimationSet(true);
        hideAnimation.addAnimation(aa);
        hideAnimation.addAnimation(sa);
        hideAnimation.setDuration(300);
        hideAnimation.setFillAfter(true);
        hideAnimation.setInterpolator(new LinearInterpolator());
        hideAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Removes the filled-after end state before the panel is set to GONE.
                screeningView.clearAnimation();
                screeningView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }
    //endregion

    //region Listener
    private BaseFooterView.OnLoadListener loadMoreListener = new BaseFooterView.OnLoadListener() {
        @Override
        public void onLoad(BaseFooterView view) {
            // Requests the page held in page, which the last successful load has already advanced.
            loadClassifyList();
        }
    };

    View.OnClickListener backListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onBackPressed();
        }

    };

    View.OnClickListener screenToggleListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (isScreenOpen) {
                hideScreening();
            } else {
                showScreening();
            }
        }
    };
    //endregion


    //region Life Cycle
    @Override
    public void onBackPressed() {
        // Back closes an open filter panel first; a second press leaves the screen.
        if (isScreenOpen) {
            hideScreening();
        } else {
            super.onBackPressed();
        }
    }
    //endregion
}
