/*
 * Shows a paged list of overseas-labour job posts under a header row of job series, narrowed by a
 * tab bar whose tabs open picker fragments in an overlay. initView wires the views, creates the
 * pickers and calls loadHeader, and page 0 of the posts is requested only after the header request
 * finishes. Each picker callback hides the overlay, stores its pick in a filter field, sets
 * filterApplied, resets pageIndex and reloads page 0. loadPosts sends either a keyword search or a
 * filter query. It shares pageIndex with pull-to-refresh and load-more, and rolls it back when a
 * later page fails.
 */
package com.torrerel.zcqapp.postmanage.ui;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tendcloud.tenddata.TCAgent;
import com.torrerel.commonbase.util.EventTracker;
import com.torrerel.commonbase.util.ViewScrollHelper;
import com.torrerel.volley.VolleyError;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.ApiConstants;
import com.torrerel.zcqapp.base.ZcqApplication;
import com.torrerel.zcqapp.base.net.JsonResponseCallback;
import com.torrerel.zcqapp.base.ui.BaseFragment;
import com.torrerel.zcqapp.base.widget.refreshlayout.IVerticalRefreshListener;
import com.torrerel.zcqapp.base.widget.refreshlayout.PullRefreshLayout;
import com.torrerel.zcqapp.egent.ui.AgentSpeciesFragment;
import com.torrerel.zcqapp.egent.ui.SalaryFragment;
import com.torrerel.zcqapp.egent.widget.AgentActionCallback;
import com.torrerel.zcqapp.postmanage.model.OperateModel;
import com.torrerel.zcqapp.postmanage.model.PostListModel;
import com.torrerel.zcqapp.postmanage.model.PostSalaryModel;
import com.torrerel.zcqapp.postmanage.model.PostStudyModel;
import com.torrerel.zcqapp.postmanage.request.JobSearchUrlRequest;
import com.torrerel.zcqapp.postmanage.request.UrlStringRequest;
import com.torrerel.zcqapp.postmanage.widget.BasterRecyclerview;
import com.torrerel.zcqapp.postmanage.widget.PostAbroadCardview;
import com.torrerel.zcqapp.postmanage.widget.PostActionCallback;
import com.torrerel.zcqapp.postmanage.widget.PostSearchView;
import com.torrerel.zcqapp.postmanage.widget.PostSelectedView;
import com.torrerel.zcqapp.postmanage.widget.RecyclerReadyCallback;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class PostAbroadFragment extends BaseFragment implements View.OnClickListener,
        AgentActionCallback, PostActionCallback, RecyclerReadyCallback {
    /**
     * Location filter sent with the filter query; set from the id picked in onCancelOption.
     */
    private String locationId;
    private String jobSeriesId = "";
    /**
     * Salary bounds and sort type stay -1 until onUpdateItem stores parsed values.
     */
    private int salaryMin = -1;
    private int salaryMax = -1;
    private int sortType = -1;
    private String industryId;
    /**
     * Zero-based page last requested. The refresh listener, the picker callbacks and the loadPosts
     * callbacks all read and write it.
     */
    private int pageIndex = 0;

    private PullRefreshLayout refreshLayout;

    private PostAbroadAdapter adapter;
    private TextView emptyView;

    private View frameLayoutView;
    private PostSelectedView selectedView;

    private PostDefaultFragment defaultFragment;
    private PostStateFragment stateFragment;
    private PostProvincesFragment provincesFragment;
    private SalaryFragment salaryFragment;
    private AgentSpeciesFragment agentFragment;

    /**
     * Single shared instance: loadHeader fills its allStateModels, and loadPosts puts it first in
     * every page-0 item list.
     */
    private PostStudyModel headerModel = new PostStudyModel();
    /**
     * The picker currently shown in the overlay; switchFragment compares against it and hides it.
     */
    private BaseFragment currentFragment;
    private View include_adroad_view;
    private PostSearchView searchView;
    private String cityId;
    private String searchKeyword;//搜索的关键字
    /**
     * Every picker callback and onClick set this to true, and nothing in this class sets it back
     * to false, so once set the keyword is no longer used.
     */
    private boolean filterApplied = false;//筛选是否应用过（用于搜索返回后强制走筛选接口）
    private String skillIds;

    /**
     * The context is handed over through setContext rather than fragment arguments.
     */
    public static PostAbroadFragment newInstance(Context context) {
        PostAbroadFragment fragment = new PostAbroadFragment();
        fragment.setContext(context);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_adroad_view;
    }

    @Override
    protected void initView() {
        super.initView();
        refreshLayout = (PullRefreshLayout) findViewById(R.id.listView);
        searchView = (PostSearchView) findViewById(R.id.study_work_search_view);
        searchView.setOnClickListener(this);
        refreshLayout.setOnVerticalRefreshListener(refreshListener);
        refreshLayout.setAllowDragged(false);
        adapter = new PostAbroadAdapter(getBaseActivity(), this);
        emptyView = (TextView) findViewById(R.id.empty_view);
        refreshLayout.setAdapter(adapter);

        include_adroad_view = findViewById(R.id.include_adroad_view);
        frameLayoutView = include_adroad_view.findViewById(R.id.frame_layout_view);
        View touchView = include_adroad_view.findViewById(R.id.touchView);
        // Any touch on this area hides the whole overlay and returns true, so the touch is
        // consumed and does not reach views beneath.
        touchView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                include_adroad_view.setVisibility(View.GONE);
                return true;
            }
        });
        selectedView = (PostSelectedView) findViewById(R.id.view_search_view);

        // selectedView must be found before this call, because setupChildFragments registers the
        // tab listeners on it.
        setupChildFragments();
        loadHeader();
    }

    /**
     * 加载顶部模块数据
     */
    private void loadHeader() {
        String url = String.format("%s?businessLineId=%s", ApiConstants.JOB_SERIES_URL, PostSalaryModel.ADROAD_NUM);
        UrlStringRequest urlStringRequest = new UrlStringRequest(url);
        getNetUtil().request(urlStringRequest, new JsonResponseCallback() {
            ArrayList<Object> items;

            @Override
            public void parseJson(JSONObject jsonObject, boolean isCache) throws Exception {
                super.parseJson(jsonObject, isCache);
                if (mCode == 200) {
                    items = new ArrayList<>();
                    // When the response has no jobSeries array, list stays null and
                    // headerModel.allStateModels becomes null, but the header row is still added.
                    JSONArray jsonArray = jsonObject.optJSONObject("data").optJSONArray("jobSeries");
                    ArrayList<OperateModel> list = null;
                    if (jsonArray != null) {
                        list = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            list.add(new OperateModel(jsonArray.optJSONObject(i)));
                        }
                    }
                    headerModel.allStateModels = list;
                    items.add(headerModel);
                }
            }

            @Override
            public void updateUI(String result, boolean isCache) {
                super.updateUI(result, isCache);
                if (mCode == 200) {
                    adapter.setData(true, 15, refreshLayout, items);
                }
                // Posts load once the header request ends, whatever its outcome; onError below
                // does the same.
                pageIndex = 0;
                loadPosts(pageIndex);
            }

            @Override
            public void onError(VolleyError error) {
                super.onError(error);
                pageIndex = 0;
                loadPosts(pageIndex);
            }
        });
    }

    private void setupChildFragments() {
        // Each tab click highlights its tab, shows the overlay and swaps in that tab's picker. The
        // sort tab uses selectSort instead of highlightTab.
        selectedView.setmPostdefaultViewOnclick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedView.highlightTab(selectedView.getmPostdefaultView());
                include_adroad_view.setVisibility(View.VISIBLE);
                switchFragment(currentFragment, agentFragment);
            }
        });
        selectedView.setmPostWorkViewOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedView.highlightTab(selectedView.getmPostWorkView());
                include_adroad_view.setVisibility(View.VISIBLE);
                switchFragment(currentFragment, stateFragment);
            }
        });
        selectedView.setmPostStateViewOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedView.highlightTab(selectedView.getmPostStateView());
                include_adroad_view.setVisibility(View.VISIBLE);
                switchFragment(currentFragment, provincesFragment);
            }
        });
        selectedView.setmPostOtherViewOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedView.highlightTab(selectedView.getmPostOtherView());
                include_adroad_view.setVisibility(View.VISIBLE);
                switchFragment(currentFragment, salaryFragment);
            }
        });
        selectedView.setmDefaultViewwOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedView.selectSort();
                include_adroad_view.setVisibility(View.VISIBLE);
                switchFragment(currentFragment, defaultFragment);
            }
        });

        // The pickers are created with this fragment as their callback, so picks come back through
        // the AgentActionCallback and PostActionCallback methods below.
        defaultFragment = PostDefaultFragment.newInstance(getBaseActivity(), this);
        stateFragment = PostStateFragment.newInstance(getBaseActivity(), this);
        provincesFragment = PostProvincesFragment.newInstance(getBaseActivity(), this);
        salaryFragment = SalaryFragment.Companion.newInstance(getBaseActivity(), this);
        agentFragment = AgentSpeciesFragment.Companion.newInstance(getBaseActivity());
        // agentFragment gets its listener through setChangeListener instead of its factory.
        agentFragment.setChangeListener(this);

        //通过add方法添加默认显示的标签页（请注意，若未调用commit方法，该操作不会生效）
        getChildFragmentManager().beginTransaction().add(R.id.frame_layout_view, agentFragment).commit();
        // The first tab switch therefore hides agentFragment.
        currentFragment = agentFragment;
    }

    /**
     * A null or empty keyword is ignored, so an earlier keyword is kept.
     */
    public void setSearchKeyword(String keyword) {
        if (!TextUtils.isEmpty(keyword))
            this.searchKeyword = keyword;
    }

    /**
     * Does nothing when the target is already current. Otherwise it hides from, and adds the
     * target on first use or shows it again later, so each picker is added to the container once.
     * The callers always pass currentFragment as from.
     */
    private void switchFragment(final BaseFragment from, final BaseFragment to) {
        if (currentFragment != to) {
            currentFragment = to;
            androidx.fragment.app.FragmentTransaction fragmentTransition = getChildFragmentManager().beginTransaction();
            if (!to.isAdded()) {
                fragmentTransition.hide(from).add(R.id.frame_layout_view, to).commit();
            } else {
                fragmentTransition.hide(from).show(to).commit();
            }
        }
    }

    /**
     * Pull-to-refresh restarts at page 0. Load-more increments pageIndex before requesting, and
     * loadPosts undoes that increment if the page fails.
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
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            updateSearchViewVisibility();
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

        }

        @Override
        public void onRefreshing(boolean isRefreshing) {

        }
    };

    /**
     * The search view is shown while the adapter has a header card at position 0 and hidden
     * otherwise. h is the search view's offset above its parent, divided by the card height minus
     * the search view height and capped at 1. For example, a top of -50 with a 300 card and a 100
     * search view gives 50/200 = 0.25.
     */
    private void updateSearchViewVisibility() {
        final PostAbroadCardview headCardView = (PostAbroadCardview) refreshLayout.getCardView(0);
        if (searchView != null) {
            if (headCardView != null) {
                float h = -(float) ViewScrollHelper.getViewTop(searchView) / (float) (headCardView.getHeight() - searchView.getHeight());
                h = h > 1.0f ? 1.0f : h;
                final int alpha = (int) (h < 0.0f ? -1 : h == 0.0f ? 0 : 1);
                searchView.setVisibility(View.VISIBLE);
            } else {
                searchView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The keyword request is used only when a keyword is set and no filter has been applied.
     * Otherwise every filter field is sent together with the overseas business line.
     */
    private void loadPosts(final int page) {
        JobSearchUrlRequest jobSearchUrlRequest = null;
        if (TextUtils.isEmpty(searchKeyword) || filterApplied) {
            jobSearchUrlRequest = new JobSearchUrlRequest(page, jobSeriesId, industryId, locationId, cityId, salaryMin, salaryMax, sortType, PostSalaryModel.ADROAD_NUM, skillIds);
        } else {
            jobSearchUrlRequest = new JobSearchUrlRequest(searchKeyword, page, skillIds);
        }

        // Only page 0 shows the blocking loading indicator. onEndLoading runs on success, on a
        // non-200 code and on error.
        if (page == 0)
            getBaseActivity().onStartLoading("数据请求中,请稍后...");

        getNetUtil().request(jobSearchUrlRequest, new JsonResponseCallback() {
            ArrayList<Object> items;

            @Override
            public void parseJson(JSONObject jsonObject, boolean isCache) throws Exception {
                super.parseJson(jsonObject, isCache);
                if (mCode == 200) {
                    items = new ArrayList<>();
                    // Page-0 lists are rebuilt with the header row first, so a refresh or a new
                    // filter keeps the header.
                    if (page == 0 && headerModel != null)
                        items.add(headerModel);
                    JSONArray jsonArray = jsonObject.optJSONArray("data");
                    if (jsonArray != null) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            PostListModel postListModel = new PostListModel(jsonArray.optJSONObject(i));
                            items.add(postListModel);
                        }
                    }
                }
            }

            @Override
            public void updateUI(String result, boolean isCache) {
                super.updateUI(result, isCache);

                if (mCode == 200) {
                    // On page 0, a list holding only the header row counts as empty. For example,
                    // zero posts gives items size 1 ≤ 1, so the empty view replaces the list.
                    if (page == 0 && items.size() <= (headerModel != null ? 1 : 0)) {
                        emptyView.setVisibility(View.VISIBLE);
                        refreshLayout.setVisibility(View.GONE);
                    } else {
                        emptyView.setVisibility(View.GONE);
                        refreshLayout.setVisibility(View.VISIBLE);
                        adapter.setData(page == 0, 15, refreshLayout, items);
                    }
                } else if (page > 0 && pageIndex == page) {
                    pageIndex = page - 1;
                }
                getBaseActivity().onEndLoading();
            }

            @Override
            public void onError(VolleyError error) {
                super.onError(error);
                // Same rollback as for a non-200 code, for network or parse errors.
                if (page > 0 && pageIndex == page) {
                    pageIndex = page - 1;
                }
                getBaseActivity().onEndLoading();
            }
        });
    }

    @Override
    public void onRemoveItem(String workType) {
        include_adroad_view.setVisibility(View.GONE);
        this.jobSeriesId = workType;
        filterApplied = true;
        pageIndex = 0;
        loadPosts(pageIndex);
        // Fixed tracking id for the job series pick.
        EventTracker.onEvent(String.format("zw_cglw_sx_1"), "出国劳务筛选");
    }

    @Override
    public void onTypesSelected(ArrayList<Integer> skills, String name) {
        include_adroad_view.setVisibility(View.GONE);
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0, size = skills.size(); i < size; ++i) {
            stringBuilder.append(skills.get(i));
            if (i + 1 < size) {
                stringBuilder.append(",");
            }
        }
        skillIds = stringBuilder.toString();
        filterApplied = true;
        pageIndex = 0;
        loadPosts(pageIndex);
    }

    @Override
    public void onIdsSelected(ArrayList<Long> skills) {

    }

    @Override
    public void onFilterChanged(int i, String s, String id, String name) {

    }

    @Override
    public void onKeywordChanged(String keyword) {

    }

    @Override
    public void onSelectOption(String id, String value) {
        include_adroad_view.setVisibility(View.GONE);
        this.cityId = id;
        // The province tab shows the pick, as the bar's own province callback does.
        selectedView.searchModel.provincesId = id;
        selectedView.searchModel.provincesName = value;
        // Clears the tab highlight that was set when the overlay opened.
        selectedView.unhighlightTab(selectedView.getmPostStateView());
        pageIndex = 0;
        filterApplied = true;
        loadPosts(pageIndex);
        EventTracker.onEvent(String.format("zw_cglw_sx_3_%s", id), "出国劳务筛选");
    }

    @Override
    public void onCancelOption(String id, String value) {
        include_adroad_view.setVisibility(View.GONE);
        this.locationId = id;
        // The work place tab shows the pick, as the bar's own country callback does.
        selectedView.searchModel.countryId = id;
        selectedView.searchModel.countryName = value;
        selectedView.unhighlightTab(selectedView.getmPostWorkView());
        pageIndex = 0;
        filterApplied = true;
        loadPosts(pageIndex);
        EventTracker.onEvent(String.format("zw_cglw_sx_2_%s", id), "出国劳务筛选");
    }

    @Override
    public void onUpdateItem(String charCode, String name) {
        include_adroad_view.setVisibility(View.GONE);
        String[] bounds = charCode.split(",");
        String min = bounds.length > 0 ? bounds[0] : "";
        String max = bounds.length > 1 ? bounds[1] : "";
        this.salaryMin = Integer.parseInt(min);
        this.salaryMax = Integer.parseInt(max);
        // The salary tab shows the pick, as the bar's own salary callback does.
        selectedView.searchModel.salary = salaryMin;
        selectedView.searchModel.maxSalary = salaryMax;
        selectedView.searchModel.salaryName = name;
        selectedView.unhighlightTab(selectedView.getmPostOtherView());
        this.sortType = sortType;
        this.industryId = industryId;
        filterApplied = true;
        pageIndex = 0;
        loadPosts(pageIndex);
        // The tracking id joins charCode, sortType and industryId, for example
        // zw_cglw_sx_4_3000,5000_-1_null before any sort or industry value is set.
        EventTracker.onEvent(String.format("zw_cglw_sx_4_%s_%s_%s", charCode, sortType, industryId), "出国劳务筛选");
    }

    @Override
    public void onClick(View view) {
        if (view == searchView) {
            filterApplied = true;
            Intent intent = new Intent(getBaseActivity(), PostSearchActivity.class);
            intent.putExtra("SEARCH_POST", PostSalaryModel.ADROAD_NUM);
            startActivity(intent);
        }
    }

    @Override
    protected void onRealResume() {
        super.onRealResume();
        TCAgent.onPageStart(ZcqApplication.instance(), "出国劳务页面");
    }

    @Override
    protected void onRealPause() {
        super.onRealPause();
        TCAgent.onPageEnd(ZcqApplication.instance(), "出国劳务页面");
    }

    @Override
    public void onRecyclerReady(BasterRecyclerview recyclerView) {
        if (recyclerView != null && refreshLayout != null) {
            recyclerView.setNestParent(refreshLayout);
        }
    }

}
