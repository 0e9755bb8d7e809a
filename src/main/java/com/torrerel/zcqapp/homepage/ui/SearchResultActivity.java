/*
 * Shows a paged list of job posts for one search, with a header naming the search and giving the
 * number of matching jobs. getBundle reads an optional JobSearchModel and an entry type from the
 * intent. initView then wires the views and calls updateSearchHeader and loadPosts(0). pageIndex
 * is the shared paging state: load-more advances it, a failed load of that same page moves it
 * back, and a sort choice or back to top resets it to 0. sortType is set only by the sort popup
 * and is read by both request builders. TCAgent page timing and Sensors click tracking run beside
 * this flow.
 */
package com.torrerel.zcqapp.homepage.ui;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.ScreenAutoTracker;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tendcloud.tenddata.TCAgent;
import com.torrerel.volley.VolleyError;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.ZcqApplication;
import com.torrerel.zcqapp.base.net.RequestParams;
import com.torrerel.zcqapp.base.net.JsonResponseCallback;
import com.torrerel.zcqapp.base.ui.BaseActivity;
import com.torrerel.zcqapp.base.widget.refreshlayout.IVerticalRefreshListener;
import com.torrerel.zcqapp.base.widget.refreshlayout.PullRefreshLayout;
import com.torrerel.zcqapp.homepage.model.JobSearchModel;
import com.torrerel.zcqapp.homepage.request.JobSearchRequest;
import com.torrerel.zcqapp.postmanage.model.PostListModel;
import com.torrerel.zcqapp.postmanage.request.PostListRequest;
import com.torrerel.zcqapp.postmanage.ui.PostListAdapter;
import com.torrerel.commonbase.util.ClickUtil;
import com.torrerel.zcqapp.utils.LogUtils2;
import com.torrerel.commonbase.util.EventTracker;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchResultActivity extends BaseActivity implements View.OnClickListener, ScreenAutoTracker {
    /**
     * Zero-based index of the page most recently asked for; loadPosts compares its own page
     * against it to decide whether a failure should roll it back.
     */
    private int pageIndex = 0;
    private JobSearchModel searchModel;
    /**
     * Empty means default order; the popup listeners set "heat", "modifyTime" or "salaryHigh", and
     * updateSortButton maps each to a label and style.
     */
    private String sortType = "";
    private TextView searchNameText;
    private TextView countText;
    private PullRefreshLayout refreshLayout;
    private TextView sortButton;
    private View upToBottomLayout;
    private TextView upToBottomView;
    private PostListAdapter resultAdapter;
    private ChooseWayPopupWindow sortPopup;
    private LinearLayout searchLayout;
    private RelativeLayout numberLayout;
    private View emptyView;
    private ImageView backButton;
    private RelativeLayout updateLayout;
    /**
     * Read from the "type" extra, 0 when absent; 4 or 5 makes the header fetch its count from the
     * server, and 1 or 5 makes the update row open ChooseResultActivity.
     */
    private int entryType;
    /**
     * Written by requestJobCount's parseJson and read by its updateUI, so the count survives from
     * parsing to the UI step.
     */
    private int totalCount;
    private String searchKeyword;
    private int filterId = -1;
    /**
     * Only onLoadMore does work: it asks for the next page, and loadPosts undoes the increment if
     * that page fails.
     */
    private IVerticalRefreshListener refreshListener = new IVerticalRefreshListener() {
        @Override
        public void onRefresh() {

        }

        @Override
        public void onLoadMore() {
            pageIndex++;
            loadPosts(pageIndex);
        }

        @Override
        public void onRefreshing(boolean showHeader) {

        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

        }
    };

    @Override
    protected void getBundle() {
        super.getBundle();
        // With no extras, searchModel stays null and entryType stays 0, so the header asks the
        // server for the count and the list uses the request built without a model.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            searchModel = extras.getParcelable("INTENTION_NAME");
            entryType = extras.getInt("type", 0);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        super.initView();
        // The layout must be set here, before any findViewById call below, or every lookup returns
        // null.
        setContentView(R.layout.activity_search_result_layout);

        searchNameText = (TextView) findViewById(R.id.search_name);
        countText = (TextView) findViewById(R.id.all_number);

        //设置顺序
        sortButton = (TextView) findViewById(R.id.shun_xu);
        sortButton.setOnClickListener(this);

        //下拉列表
        refreshLayout = (PullRefreshLayout) findViewById(R.id.pulllistview);
        refreshLayout.setOnVerticalRefreshListener(refreshListener);
        refreshLayout.setAllowDragged(false);

        //上拉
        upToBottomLayout = findViewById(R.id.up_include_layout);
        upToBottomView = (TextView) upToBottomLayout.findViewById(R.id.up_to_bottom_view);
        upToBottomView.setOnClickListener(this);

        // The adapter is attached before the first loadPosts, so updateUI always has an adapter to
        // fill.
        resultAdapter = new PostListAdapter(this);
        refreshLayout.setAdapter(resultAdapter);

        searchLayout = (LinearLayout) findViewById(R.id.view_search_layout);

        numberLayout = (RelativeLayout) findViewById(R.id.num_relative);

        emptyView = findViewById(R.id.empty_view);

        backButton = (ImageView) findViewById(R.id.title_bar_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        updateLayout = (RelativeLayout) findViewById(R.id.update_relative);
        updateLayout.setOnClickListener(this);

        sortPopup = new ChooseWayPopupWindow(this);

        // The header and the first page are requested independently; either response may arrive
        // first.
        updateSearchHeader();

        loadPosts(pageIndex);
    }

    /**
     * Without a model, or with entry type 4 or 5, the name text keeps its layout value and only
     * the count is fetched; otherwise the name and count both come from the model with no request.
     */
    private void updateSearchHeader() {
        if (searchModel == null ||  entryType == 4 || entryType == 5){
            searchLayout.setVisibility(View.VISIBLE);
            numberLayout.setVisibility(View.VISIBLE);
            requestJobCount();
            return;
        }
        searchLayout.setVisibility(View.VISIBLE);
        numberLayout.setVisibility(View.VISIBLE);
        // Five model fields are joined in a fixed order: words, post, salary, country, province.
        String fullName = String.format("%s%s%s%s%s",
                StringJoinUtils.appendSeparator(searchModel.getWords()),
                StringJoinUtils.appendSeparator(searchModel.getPostName()),
                StringJoinUtils.appendSeparator(searchModel.getSalaryName()),
                StringJoinUtils.appendSeparator(searchModel.getCountryName()),
                StringJoinUtils.appendSeparator(searchModel.getProvinceName()));
        if (fullName.length() > 0){
            // Drops the last character of the joined text, the separator left after the final
            // part; an empty result leaves the name text unchanged.
            fullName = fullName.substring(0,fullName.length() - 1);
            searchNameText.setText(fullName);
        }

        // A count of 0 is treated as unknown and leaves the layout's count text in place.
        if (searchModel.getCount() != 0){
            countText.setText(String.format("共%s个职位",searchModel.getCount()));
        }
    }

    /**
     * 获取当前职位数
     */
    private void requestJobCount() {
        // Only sortType, searchKeyword and filterId can vary here; the other filters are fixed to
        // empty, -1 or 0, and pageIndex is 0 when initView calls it.
        JobSearchRequest searchRequest = new JobSearchRequest("",
                "",
                pageIndex,
                sortType,
                searchKeyword,
                "",
                "",
                -1,
                filterId,
                0);
        netUtil.request(searchRequest, new JsonResponseCallback() {
            @Override
            public void parseJson(JSONObject json, boolean cache) throws Exception {
                super.parseJson(json, cache);
                if (mCode == 200) {
                    JSONObject dataObt = json.optJSONObject("data");
                    if (dataObt != null) {
                        totalCount = dataObt.optInt("count");
                    }
                }
            }

            @Override
            public void updateUI(String tip, boolean isLocal) {
                super.updateUI(tip, isLocal);
                if (mCode == 200) {
                    // A zero count leaves the text unchanged, matching the rule in
                    // updateSearchHeader.
                    if (totalCount != 0){
                        countText.setText(String.format("共%s个职位",totalCount));
                    }
                }
            }
        });
    }

    private void updateSortButton() {

        // sortType starts as "" and is only ever set to literals, so equals is never called on
        // null.
        if (sortType.equals("heat")) {
            sortButton.setBackgroundResource(R.drawable.btn_selected_tag_round);
            sortButton.setTextColor(getResources().getColor(R.color.master_white_color));
            sortButton.setText("最热排序");
        } else if (sortType.equals("modifyTime")) {
            sortButton.setBackgroundResource(R.drawable.btn_selected_tag_round);
            sortButton.setTextColor(getResources().getColor(R.color.master_white_color));
            sortButton.setText("最新排序");
        } else if (sortType.equals("salaryHigh")) {
            sortButton.setTextColor(getResources().getColor(R.color.master_white_color));
            sortButton.setBackgroundResource(R.drawable.btn_selected_tag_round);
            sortButton.setText("高薪排序");
        } else {
            sortButton.setBackgroundResource(R.drawable.while_while_while_bg);
            sortButton.setTextColor(getResources().getColor(R.color.master_text_color_4));
            sortButton.setText("默认排序");
        }
    }

    /**
     * Built fresh for every page, so the current sortType is applied. Without a model, fixed
     * defaults and filterId are used; with one, the model's ids, salary and business line are
     * used.
     */
    private RequestParams buildPostRequest(int page) {
        final RequestParams request;
        if (searchModel == null) {
            request = new PostListRequest("",
                    page,
                    sortType,
                    searchKeyword,
                    "",
                    "",
                    0,
                    filterId,
                    0,
                    "");
        } else {
            request = new PostListRequest(page, searchModel.getWords(),
                    sortType,
                    searchModel.getPostId(),
                    searchModel.getCountryId(),
                    searchModel.getCompanyLocationId(),
                    searchModel.getSalary(),
                    searchModel.getBusinessLineId());
        }
        return request;
    }

    private void loadPosts(final int page) {
        // Only the first page shows the loading dialog; onEndLoading runs on success, non-200 and
        // network error alike.
        if (page == 0){
            onStartLoading("数据请求中,请稍后...");
        }
        final RequestParams request = buildPostRequest(page);
        netUtil.request(request, new JsonResponseCallback() {
            // Filled per request and still null when parseJson sees a code other than 200.
            ArrayList<Object> items;

            @Override
            public void parseJson(JSONObject json, boolean cache) throws Exception {
                super.parseJson(json, cache);
                if (mCode == 200) {
                    items = new ArrayList<>();
                    JSONArray jsonArray = json.optJSONArray("data");
                    if (jsonArray != null) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            PostListModel listModel = new PostListModel(jsonArray.optJSONObject(i));
                            // Flags one fixed position, the tenth item of page index 2, and no
                            // other item.
                            if (page == 2 && i == 9) {
                                listModel.isFankui = true;
                            }
                            items.add(listModel);
                        }
                    }
                }
            }

            @Override
            public void updateUI(String tip, boolean isLocal) {
                super.updateUI(tip, isLocal);
                if (mCode == 200) {
                    // items is assigned only when parseJson saw status 200, and this block
                    // runs under the same check, so items is never null here.
                    PostListModel.updateUpView(upToBottomView, page, items.size());

                    // An empty first page clears old rows and shows the empty view; an empty later
                    // page still goes through resultAdapter.setData like any other page.
                    if (page == 0 && items.size() == 0) {
                        refreshLayout.setVisibility(View.VISIBLE);
                        resultAdapter.clear();
                        emptyView.setVisibility(View.VISIBLE);
                    } else {
                        refreshLayout.setVisibility(View.VISIBLE);
                        emptyView.setVisibility(View.GONE);
                        // true only for page 0, so the first page replaces the rows and later
                        // pages are passed with false.
                        resultAdapter.setData(page == 0 ? true : false,
                                15,
                                refreshLayout,
                                items);
                    }
                }
                // The page == pageIndex check keeps a late failure from undoing a reset: if page 3
                // fails after a sort has set pageIndex to 0, pageIndex stays 0.
                if (mCode != 200 && page > 0 && page == pageIndex) {
                    pageIndex--;
                }
                // Runs in updateUI whatever the code was, but not on the onError path.
                hideKeyBoard();
                onEndLoading();
            }

            @Override
            public void onError(VolleyError error) {
                super.onError(error);
                // Network errors roll back the page the same way a non-200 response does in
                // updateUI.
                if (page > 0 && page == pageIndex) {
                    pageIndex--;
                }
                onEndLoading();
            }
        });
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // A click that comes too soon after the last one is still tracked but does nothing else.
        if (ClickUtil.isFastClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }

        Intent intent = new Intent();
        // The popup is shown first and its four listeners are set again right after, on every tap.
        if (v == sortButton && sortPopup != null) {
            sortPopup.showPopup();
            showSortPopup();
        } else if (v == updateLayout) {
            // Entry types 1 and 5 go to ChooseResultActivity before closing; every other type just
            // closes this screen.
            if (entryType == 1 || entryType == 5){
                intent.setClass(this, ChooseResultActivity.class);
                startActivity(intent);
                finish();
            }else {
                finish();
            }
        } else if (v == upToBottomView) {
            // Back to top restarts from page 0, so the reload shows the loading dialog and the
            // button stays hidden until PostListModel.updateUpView shows it again.
            pageIndex = 0;
            loadPosts(pageIndex);
            refreshLayout.scrollToPosition(0);
            upToBottomView.setVisibility(View.GONE);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Each option writes sortType before calling loadPosts, because buildPostRequest reads it.
     * Each then restyles the button, restarts from page 0 and dismisses the popup.
     */
    private void showSortPopup() {
        sortPopup.setDefaultClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                sortType = "";
                updateSortButton();
                pageIndex = 0;
                loadPosts(pageIndex);
                sortPopup.dismiss();
                LogUtils2.log("TAG", "=default==" + sortType);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        sortPopup.setHotClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                sortType = "heat";
                updateSortButton();
                pageIndex = 0;
                loadPosts(pageIndex);
                sortPopup.dismiss();
                LogUtils2.log("TAG", "==hot=" + sortType);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        sortPopup.setNewClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                sortType = "modifyTime";
                updateSortButton();
                pageIndex = 0;
                loadPosts(pageIndex);
                sortPopup.dismiss();
                LogUtils2.log("TAG", "==new=" + sortType);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        sortPopup.setSalaryClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                sortType = "salaryHigh";
                updateSortButton();
                pageIndex = 0;
                loadPosts(pageIndex);
                sortPopup.dismiss();
                LogUtils2.log("TAG", "==salary=" + sortType);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with onPageStart in onResume under the same page name, so each visible span is
        // timed once.
        TCAgent.onPageEnd(ZcqApplication.instance(), "筛选结果页面");
    }

    @Override
    protected void onResume() {
        super.onResume();
        TCAgent.onPageStart(ZcqApplication.instance(), "筛选结果页面");
    }

    @Override
    public String getScreenUrl() {
        // Reports the value of getClassName as the screen name for Sensors auto tracking.
        return getClassName();
    }

    @Override
    public JSONObject getTrackProperties() throws JSONException {
        return EventTracker.buildPageProperties("赛选结果页","找工作赛选");
    }
}
