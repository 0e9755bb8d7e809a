/*
 * Runs a job-post search screen where the user types a keyword, taps a hot word or a saved history
 * entry, or receives filter changes through an EventBus PostSearchFilter event. Each entry point
 * sets pageIndex to 0 and pendingSearch to false, then calls loadPage or requestPage.
 * createRequest builds the request from the shared filter fields, and the callback in requestPage
 * fills postListAdapter and switches between the history panel, the result list and the empty
 * views. When the first page comes back empty, the callback loads search adverts. If there are
 * none, it repeats the request with pendingSearch set, which makes createRequest choose
 * KeywordSearchRequest. Search history is kept in AppPreferences as one comma-joined string.
 */
package com.torrerel.zcqapp.postmanage.ui;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tendcloud.tenddata.TCAgent;
import com.torrerel.commonbase.util.EventTracker;
import com.torrerel.commonbase.util.ToastUtils;
import com.torrerel.retrofit.RetrofitClient;
import com.torrerel.volley.VolleyError;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.ad.AdvertUtils;
import com.torrerel.zcqapp.applyjob.widget.ResumeDetailHolder;
import com.torrerel.zcqapp.base.AppPreferences;
import com.torrerel.zcqapp.base.ZcqApplication;
import com.torrerel.zcqapp.base.net.JsonResponseCallback;
import com.torrerel.zcqapp.base.net.RequestParams;
import com.torrerel.zcqapp.base.retrofit.CustomerObserver;
import com.torrerel.zcqapp.base.retrofit.RetrofitManager;
import com.torrerel.zcqapp.base.ui.BaseActivity;
import com.torrerel.zcqapp.base.widget.refreshlayout.RecycleRefreshLayout;
import com.torrerel.zcqapp.communal.ui.PostInfoActivity;
import com.torrerel.zcqapp.communal.widget.SearchTitleBar;
import com.torrerel.zcqapp.newresume.ui.ResumeJobIntentionActivity;
import com.torrerel.zcqapp.postmanage.model.PostListModel;
import com.torrerel.zcqapp.postmanage.model.PostSalaryModel;
import com.torrerel.zcqapp.postmanage.model.PostSearchModel;
import com.torrerel.zcqapp.postmanage.query.PostSearchFilter;
import com.torrerel.zcqapp.postmanage.request.JobSearchUrlRequest;
import com.torrerel.zcqapp.postmanage.request.KeywordSearchRequest;
import com.torrerel.zcqapp.postmanage.widget.PostSelectedView;
import com.torrerel.zcqapp.seekjob.adapter.PostListAdapter;
import com.torrerel.zcqapp.users.UserManager;
import com.torrerel.zcqapp.users.ui.SoftKeyboardStateWatcher;
import com.torrerel.zcqapp.utils.ClickUtils;
import com.torrerel.zcqapp.utils.DateUtils;
import com.torrerel.zcqapp.utils.DensityUtils;
import com.torrerel.zcqapp.utils.FlowView;
import com.torrerel.zcqapp.utils.LogUtils2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered as the click listener for the clear-history button and the setting button, both
 * handled in onClick.
 */
public class PostSearchActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Hosts the result list. It is hidden while the history panel is shown and made visible once
     * results, the empty state or adverts arrive.
     */
    private RecycleRefreshLayout refreshLayout;
    /**
     * Holds both PostListModel results and any adverts inserted by AdvertUtils.insertAdverts, so
     * its data is not only job posts.
     */
    private PostListAdapter postListAdapter;

    private EditText searchEditText;

    private View emptyView;                             //没有工作的时候的view
    /**
     * 刷新的页数
     */
    private int pageIndex = 0;

    /**
     * Holds one tag view per saved keyword. save inserts at index 0, so the newest entry is first.
     */
    private FlowView historyFlowView;


    private PostSelectedView selectedView;                          //筛选view
    private String sort = "";               //排序
    private String postIds;                 //岗位id
    private String jobState;
    private String province;
    private String category;
    private int salary = -1;                //最低薪资
    private int maxSalary = -1;             //最高薪资
    private int experience = -1;            //经验
    /**
     * Read from the "SEARCH_POST" extra (default 0). createRequest compares it with
     * PostSalaryModel.ADROAD_NUM and STYDY_NUM to choose the request form, and
     * updateSelectedViewVisibility uses it to show or hide the filter bar.
     */
    private int searchPostType;
    /**
     * Read from the "type" extra. Values 9 and 11 start a search as soon as the view is built.
     * Several createRequest branches set it back to 0 after using it, so later pages and searches
     * take the keyword branches.
     */
    private int type;
    /**
     * Keyword from the "name" extra, used instead of the edit text by the type 9 request branches.
     */
    private String name;
    private String provinceName;
    private ScrollView historyScrollView;   //历史搜索的scrollview
    /**
     * Current post filter. initView seeds it from postIds and onRefreshNetData replaces it, while
     * the type 11 request still uses the original postIds.
     */
    private String postId;
    private String postName;
    private FlowView hotWordsFlowView;
    private TextView hotTextView;
    private TextView settingButton;
    private String intentionName;
    private RelativeLayout emptyTipLayout;
    /**
     * Becomes true when a first page returned nothing and the advert fallback started. While true,
     * createRequest builds KeywordSearchRequest objects, and loadNextPage passes it on as
     * isPreload. Every user-started search sets it back to false.
     */
    private boolean pendingSearch;
    /**
     * Set once a filter event arrives. From then on the type 9 branches are skipped, so the
     * filters take effect instead of the "name" keyword.
     */
    private boolean refreshed;

    // EventBus直接添加订阅
    @Subscribe
    public void onRefreshNetData(PostSearchFilter event) {
        // Copies only sort, state, province, the salary bounds and postId from the event. category
        // and experience keep their current values. The page is reset to 0 and pendingSearch is
        // cleared, so requestPage runs as a fresh, non-preload search.
        PostSearchModel searchModel = event.searchModel;
        if (searchModel == null) return;
        pendingSearch = false;
        sort = searchModel.sort;
        jobState = searchModel.countryId;
        province = searchModel.provincesId;
        salary = searchModel.salary;
        maxSalary = searchModel.maxSalary;
        postId = searchModel.postId;
        refreshed = true;
        pageIndex = 0;
        requestPage(pageIndex, pendingSearch);
    }

    @Override
    protected void getBundle() {
        super.getBundle();
        // Without extras every field keeps its declared default, for example salary stays -1.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            searchPostType = bundle.getInt("SEARCH_POST", 0);
            type = bundle.getInt("type", 0);
            name = bundle.getString("name");
            salary = bundle.getInt("salary", -1);
            postIds = bundle.getString("post");
            postName = bundle.getString("postname");
            jobState = bundle.getString("state");
            provinceName = bundle.getString("provincename", "");
            province = bundle.getString("province");
            intentionName = bundle.getString("INTENTION_NAME");
            LogUtils2.log("===sdsdss=", "=salary==" + salary + "==type=" + type + "==state==" + jobState + "===" + province + "===" + postIds);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister call in onDestroy, so filter events reach this activity only
        // while it exists.
        EventBus.getDefault().register(this);
        Map<String, Object> propertys = new HashMap<>();
        propertys.put("zcqPageName", "搜索页");
        EventTracker.track("appPageView", propertys);
    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_post_search);
        SearchTitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.bindActivity(this);
        titleBar.showSubmitButton();
        titleBar.setSubmitButtonText(getResources().getString(R.string.master_all_search));
        searchEditText = titleBar.getEditViewonText();
        // The text watcher is attached further down, so filling in the intention name here does
        // not clear the list or show history.
        if (!TextUtils.isEmpty(intentionName)) {
            searchEditText.setText(intentionName);
        }
        titleBar.setOnBackClickListener(v -> onBackClick(v));
        titleBar.setSubmitOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty box does nothing: no history entry, no request.
                if (searchEditText.getText().length() > 0) {
                    // Typing this exact text flips the stored "ssl" preference and resets the
                    // RetrofitClient instance. The search below still runs with that text as its
                    // keyword.
                    if ("*#3366*#".equals(searchEditText.getText().toString())) {
                        boolean ssl = AppPreferences.getInstance().getBoolean("ssl", false);
                        AppPreferences.getInstance().putBoolean("ssl", !ssl);
                        RetrofitClient.getInstance().reset();
                    }
                    EventTracker.onEvent("职位搜索页", "搜索页搜索", 100033,
                            EventTracker.buildParams("keyword", searchEditText.getText().toString().trim()));
                    // The keyword is saved to history before the request, so it is kept even if
                    // the request fails.
                    save();
                    // Both values are reset before loadPage, so createRequest takes the
                    // non-pending branch and updateUI replaces the list instead of appending to
                    // it.
                    pendingSearch = false;
                    pageIndex = 0;
                    loadPage(pageIndex);
                    hideKeyBoard();
                    EventTracker.track("SearchAndSelectJob", buildTrackParams("搜索", "q", searchEditText.getText().toString().trim()));
                }
            }
        });
        // Mirrors the submit button for the keyboard's search action. It returns true for that
        // action even when the box is empty, so the keyboard does not act on it further.
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (searchEditText.getText().length() > 0) {
                        EventTracker.onEvent("职位搜索页", "搜索页搜索", 100033,
                                EventTracker.buildParams("keyword", searchEditText.getText().toString().trim()));
                        save();
                        pendingSearch = false;
                        pageIndex = 0;
                        loadPage(pageIndex);
                        hideKeyBoard();
                        EventTracker.track("SearchAndSelectJob", buildTrackParams("搜索", "q", searchEditText.getText().toString().trim()));
                    }
                    return true;
                }
                return false;
            }
        });

        // Returning false leaves normal touch handling in place. The listener only makes sure the
        // box can take focus on touch again.
        searchEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                searchEditText.setFocusableInTouchMode(true);
                return false;
            }
        });
        refreshLayout = findViewById(R.id.listview);
        postListAdapter = new PostListAdapter();
        // Scrolling to the end calls loadNextPage, which keeps the current pendingSearch mode for
        // the next page.
        postListAdapter.setOnLoadMoreListener(() -> loadNextPage(), refreshLayout.getRecyclerView());
        postListAdapter.setOnItemClickListener((adapter, view, position) -> onItemClick(adapter, view, position));
        refreshLayout.setAdapter(postListAdapter);
        refreshLayout.setAllowDragged(false);
        hotTextView = findViewById(R.id.hotTextView);
        hotWordsFlowView = findViewById(R.id.flowView);
        emptyTipLayout = findViewById(R.id.view_tui_layout);
        emptyView = findViewById(R.id.empty_linear);
        settingButton = findViewById(R.id.setting);
        settingButton.setOnClickListener(this);
        // The "setting" button is shown only when the user's auth type status is 0.
        settingButton.setVisibility(UserManager.getInstance().getAuthTypeStatus() == 0 ? View.VISIBLE : View.GONE);
        // postId starts as the post passed in the intent, and filter events may replace it later.
        postId = postIds;
        selectedView = findViewById(R.id.view_search_view);
        selectedView.setActivity(this);
        selectedView.setPostFilter(postId, postName);
        selectedView.setCountryFilter(jobState, provinceName);
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit, including setText from a history or hot-word tap, clears the results
                // and shows the history panel. Those tap handlers therefore set the text first and
                // only then hide history and load.
                postListAdapter.getData().clear();
                postListAdapter.notifyDataSetChanged();
                historyScrollView.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);

                emptyTipLayout.setVisibility(View.GONE);
                refreshLayout.setVisibility(View.GONE);
            }

            @Override
            public void afterTextChanged(Editable s) {
                s.length();
            }
        });
        emptyView.setVisibility(View.GONE);
        emptyTipLayout.setVisibility(View.GONE);
        searchEditText.requestFocus();
        // Below Android N, opening the soft keyboard clears the results and shows history, just as
        // editing the text does.
        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            SoftKeyboardStateWatcher softKeyboardStateWatcher = new SoftKeyboardStateWatcher(findViewById(R.id.base_activity_rootview));
            softKeyboardStateWatcher.addListener(new SoftKeyboardStateWatcher.SoftKeyboardStateListener() {
                @Override
                public void onKeyboardOpened(int keyboardHeightInPx) {
                    postListAdapter.getData().clear();
                    postListAdapter.notifyDataSetChanged();

                    historyScrollView.setVisibility(View.VISIBLE);
                    emptyTipLayout.setVisibility(View.GONE);
                    emptyView.setVisibility(View.GONE);
                    refreshLayout.setVisibility(View.GONE);
                }

                @Override
                public void onKeyboardClosed() {
                    /* Keyboard has closed */
                }
            });
        }
        // Must run after refreshLayout is assigned, since it hides it. It also assigns
        // historyScrollView and historyFlowView, which the text watcher, save and the request
        // callback use.
        initSearchHistory();
        // Type 9 starts a search with the "name" keyword unless a filter event has already set
        // refreshed. Type 11 starts a filter-only search with the intent's post ids.
        if (type == 9 && !refreshed) {
            pendingSearch = false;
            pageIndex = 0;
            loadPage(pageIndex);
        } else if (type == 11) {
            pendingSearch = false;
            pageIndex = 0;
            loadPage(pageIndex);
        }
        loadHotWords();
    }

    private void onBackClick(View v) {
        handleBackAction();
    }

    /**
     * Moves to the next page and passes pendingSearch as isPreload, so later pages use the same
     * request family as the first page did.
     */
    private void loadNextPage() {
        pageIndex++;
        requestPage(pageIndex, pendingSearch);
    }

    /**
     * The position indexes the adapter's data. Any exception in the body, including a failed cast
     * of the item, is caught and printed instead of propagating.
     */
    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        try {
            PostListModel postModel = ((PostListModel) adapter.getData().get(position));
            if (postModel == null) return;
            String postID = postModel.getId();
            PostInfoActivity.startActivity(mContext, postID, "recommend");
            Map<String, Object> searchResultTrack = new HashMap<>();
            searchResultTrack.put("jobId", postModel.getId());
            searchResultTrack.put("jobName", postModel.getName());
            searchResultTrack.put("post", DateUtils.joinField(postModel.post, "name", ","));
            searchResultTrack.put("location", postModel.getWorkAddress());
            searchResultTrack.put("index", position);
            searchResultTrack.put("categoryTitle", "搜索");
            EventTracker.track("homeClickJob", searchResultTrack);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 统一处理返回和返回键的点击事件
     */
    private void handleBackAction() {
        // Taps that come too quickly after the previous one are ignored.
        if (ClickUtils.isFastClick()) {
            return;
        }
        // The filter view's shadow view gets a click before the text is checked.
        selectedView.getShadowView().performClick();
        // A first back press with text present clears it, which shows history again through the
        // text watcher. A back press with an empty box closes the activity.
        if (searchEditText != null && !TextUtils.isEmpty(searchEditText.getText())) {
            searchEditText.setText("");
        } else {
            finish();
        }
    }

    public void initSearchHistory() {
        historyScrollView = findViewById(R.id.search_history_ll);
        historyFlowView = findViewById(R.id.search_history_lv);
        findViewById(R.id.clear_history_btn).setOnClickListener(this);
        // History looks like "java,android,", because save prepends key plus a comma. split drops
        // the trailing empty string, so this gives ["java", "android"].
        String history = AppPreferences.getInstance().getString("KEY_SEARCH_VALUES", "");
        if (!TextUtils.isEmpty(history)) {
            String[] historyArray = history.split(",");
            for (String str : historyArray) {
                historyFlowView.addView(createHistoryItem(str));
            }
        }
        // The screen starts with history visible and the list hidden until a search returns.
        historyScrollView.setVisibility(View.VISIBLE);
        refreshLayout.setVisibility(View.GONE);
    }


    /**
     * History is stored as one comma-joined string, newest first, so the new view goes in at index
     * 0. The duplicate check compares whole stored entries, so "java" is still added when only
     * "javascript" is stored. A keyword that contains a comma is split into several items when
     * history is read back.
     */
    public void save() {
        String key = searchEditText.getText().toString();
        String cacheKey = AppPreferences.getInstance().getString("KEY_SEARCH_VALUES", "");
        if (!TextUtils.isEmpty(key) && !Arrays.asList(cacheKey.split(",")).contains(key)) {
            String valueString = key + "," + cacheKey;
            AppPreferences.getInstance().putString("KEY_SEARCH_VALUES", valueString);
            historyFlowView.addView(createHistoryItem(key), 0);
        }
    }


    /**
     * Removes the stored string and every history view, then shows a confirmation toast.
     */
    public void cleanHistory() {
        AppPreferences.getInstance().remove("KEY_SEARCH_VALUES");
        historyFlowView.removeAllViews();
        ToastUtils.getInstance().setText("清除搜索历史成功").show();
    }

    /**
     * 加载热词
     */
    private void loadHotWords() {
        // Requests hot words for the current searchPostType. Results arrive through onSafeNext and
        // are handed to bindHotWords.
        RetrofitManager.getInstance().getHotWords(searchPostType).subscribe(new CustomerObserver<List<String>>(this) {
            @Override
            protected void onSafeNext(List<String> s) {
                bindHotWords(s);
            }

            protected void bindHotWords(List<String> s) {
                super.onSafeNext(s);
                // An empty list hides only the header label. showHotWords is not called, so the
                // flow view keeps its current state.
                if (s.size() == 0) {
                    hotTextView.setVisibility(View.GONE);
                } else {
                    hotTextView.setVisibility(View.VISIBLE);
                    ArrayList<String> allHotWords = new ArrayList<>();
                    allHotWords.addAll(s);
                    showHotWords(allHotWords);
                }
            }
        });
    }

    /**
     * Rebuilds the hot-word tags from scratch and hides the flow view when the list is null or
     * empty.
     */
    private void showHotWords(ArrayList<String> allHotWords) {
        hotWordsFlowView.setVisibility(View.VISIBLE);
        hotWordsFlowView.removeAllViews();
        if (allHotWords == null || allHotWords.size() == 0) {
            hotWordsFlowView.setVisibility(View.GONE);
            return;
        }
        for (int i = 0; i < allHotWords.size(); i++) {
            TextView tagView = (TextView) LayoutInflater.from(this).inflate(R.layout.text_item, hotWordsFlowView, false);
            styleTagView(tagView);
            String word = allHotWords.get(i);
            tagView.setText(word);
            // Each tap fills the box with the captured word, which clears results through the
            // watcher. It then saves the word, hides history and loads page 0 as a fresh search.
            tagView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    searchEditText.setText(word);
                    searchEditText.setSelection(word.length());
                    save();
                    historyScrollView.setVisibility(View.GONE);
                    pendingSearch = false;
                    pageIndex = 0;
                    loadPage(pageIndex);
                    EventTracker.onEvent("职位搜索页", "搜索页搜索", 100033,
                            EventTracker.buildParams("keyword", searchEditText.getText().toString().trim()));
                    EventTracker.track("SearchAndSelectJob", buildTrackParams("热搜词", "q", word));
                    hideKeyBoard();
                }
            });
            hotWordsFlowView.addView(tagView);
        }
    }

    /**
     * 创建历史view
     */
    private TextView createHistoryItem(String text) {
        // An empty entry gets a plain, unstyled TextView with no click handler, so the flow view
        // still receives a child.
        if (TextUtils.isEmpty(text)) {
            return new TextView(PostSearchActivity.this);
        }
        TextView tagView = (TextView) LayoutInflater.from(this).inflate(R.layout.text_item, historyFlowView, false);
        styleTagView(tagView);
        tagView.setText(text);
        tagView.setOnClickListener(v -> onHistoryItemClick(text, v));
        return tagView;
    }

    private void onHistoryItemClick(String text, View v) {
        searchEditText.setText(text);
        searchEditText.setSelection(text.length());
        historyScrollView.setVisibility(View.GONE);
        pendingSearch = false;
        pageIndex = 0;
        loadPage(pageIndex);
        EventTracker.onEvent("职位搜索页", "搜索页搜索", 100033,
                EventTracker.buildParams("keyword", searchEditText.getText().toString().trim()));
        EventTracker.track("SearchAndSelectJob", buildTrackParams("历史记录", "q", text));
    }

    /**
     * Padding is 15dp horizontal and 5dp vertical, with a 10dp top margin. The margin cast relies
     * on the view having been inflated with a parent, so it has layout params from that parent.
     */
    private void styleTagView(TextView tagView) {
        tagView.setBackgroundResource(R.drawable.grey_f6_shape_bg);
        tagView.setTextColor(getResources().getColor(R.color.customer_black_color));
        tagView.setPadding(DensityUtils.dp2px(15.0F), DensityUtils.dp2px(5.0F),
                DensityUtils.dp2px(15.0F), DensityUtils.dp2px(5.0F));
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) tagView.getLayoutParams();
        layoutParams.topMargin = DensityUtils.dp2px(10.0F);
    }

    /**
     * Always a fresh, non-preload request, so the isPreload cleanup in updateUI does not run for
     * it.
     */
    private void loadPage(int pageIndex) {
        requestPage(pageIndex, false);
    }

    /**
     * The loading dialog opens only for page 0. updateUI and onError both close it.
     */
    private void requestPage(final int pageIndex, final boolean isPreload) {
        if (pageIndex == 0) {
            onStartLoading("数据请求中,请稍后...");
        }
        netUtil.request(createRequest(pageIndex), new JsonResponseCallback() {

            // Filled only when mCode is 200, and updateUI reads it only under the same check.
            ArrayList<PostListModel> models;

            @Override
            public void parseJson(JSONObject object, boolean success) throws Exception {
                super.parseJson(object, success);
                if (mCode == 200) {
                    models = new ArrayList<>();
                    JSONArray data = object.optJSONArray("data");
                    if (data != null) {
                        for (int i = 0; i < data.length(); i++) {
                            PostListModel model = new PostListModel(data.optJSONObject(i));
                            models.add(model);
                        }
                    }
                }
            }

            @Override
            public void updateUI(String code, boolean success) {
                super.updateUI(code, success);
                if (mCode == 200) {
                    updateSelectedViewVisibility();
                    //搜索的时候第一页没有数据是需要加载广告的；其他情况没有数据直接显示空页面
                    if (pageIndex == 0 && models.size() == 0) {
                        // Page 0 came back empty. The empty views are shown and, the first time
                        // only, pendingSearch is set and adverts are requested. If no adverts come
                        // back, bindAdData repeats the request with pendingSearch true. If that
                        // second request is also empty, pendingSearch is already set, so no
                        // further advert load starts and the loop stops.
                        refreshLayout.setVisibility(View.VISIBLE);
                        postListAdapter.getData().clear();
                        postListAdapter.notifyDataSetChanged();
                        emptyView.setVisibility(View.VISIBLE);
                        emptyTipLayout.setVisibility(View.VISIBLE);
                        if (!pendingSearch) {
                            pendingSearch = true;
                            PostSearchActivity.this.pageIndex = 0;
                            String keyword = searchEditText.getText().toString().trim();
                            AdvertUtils.loadSearchAd(mContext, keyword, list -> bindAdData(list));
                        }
                        // A preload request that came back empty hides the list and clears
                        // pendingSearch, so the next user search starts in normal mode.
                        if (isPreload) {
                            refreshLayout.setVisibility(View.GONE);
                            pendingSearch = false;
                        }
                        historyScrollView.setVisibility(View.GONE);
                        if (models.size() == 0) {
                            postListAdapter.loadMoreEnd();
                        } else {
                            postListAdapter.loadMoreComplete();
                        }
                    } else {
                        emptyView.setVisibility(View.GONE);
                        emptyTipLayout.setVisibility(View.GONE);
                        refreshLayout.setVisibility(View.VISIBLE);
                        historyScrollView.setVisibility(View.GONE);
                        // Uses the field, not the parameter. When a pendingSearch request returns
                        // results on page 0, the empty tip stays visible above them.
                        if (PostSearchActivity.this.pageIndex == 0 && pendingSearch) {
                            emptyView.setVisibility(View.VISIBLE);
                            emptyTipLayout.setVisibility(View.VISIBLE);
                        }
                        // Page 0 replaces the adapter data. Later pages either append and allow
                        // more loading, or end loading when empty.
                        if (pageIndex == 0) {
                            postListAdapter.setNewData(models);
                        } else {
                            if (models.size() == 0) {
                                postListAdapter.loadMoreEnd();
                            } else {
                                postListAdapter.addData(models);
                                postListAdapter.loadMoreComplete();
                            }
                        }
                        // Adverts are requested after each non-empty first page or any later page,
                        // and are inserted into the same adapter.
                        loadAds();
                    }
                }
                hideKeyBoard();
                onEndLoading();
            }

            // Shadows the activity's bindAdData, so the empty-first-page path uses this version
            // with the visibility changes and the retry.
            private void bindAdData(List list) {
                if (list.size() > 0) {
                    emptyView.setVisibility(View.GONE);
                    emptyTipLayout.setVisibility(View.GONE);
                    historyScrollView.setVisibility(View.GONE);
                    refreshLayout.setVisibility(View.VISIBLE);
                    AdvertUtils.insertAdverts(list, postListAdapter);
                    postListAdapter.loadMoreEnd();
                } else {
                    // The retry reads the fields, so pendingSearch is true and the request is
                    // built as a KeywordSearchRequest with isPreload true.
                    requestPage(PostSearchActivity.this.pageIndex, PostSearchActivity.this.pendingSearch);
                }
            }

            @Override
            public void onError(VolleyError error) {
                super.onError(error);
                onEndLoading();
            }
        });
    }

    /**
     * Any exception while reading the keyword or loading adverts is printed and ignored.
     */
    private void loadAds() {
        try {
            String keyword = searchEditText.getText().toString().trim();
            AdvertUtils.loadSearchAd(mContext, keyword, list -> bindAdData(list));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void bindAdData(List list) {
        AdvertUtils.insertAdverts(list, postListAdapter);
    }

    /**
     * Checks run in this order: ADROAD_NUM, STYDY_NUM, type 9 (if no filter event yet), type 11,
     * then the general case. Example: with searchPostType 0, type 11 and pendingSearch false, page
     * 0 gets a JobSearchUrlRequest from postIds and type becomes 0. Page 1 then falls to the
     * general branch, which uses the box text and postId.
     */
    private RequestParams createRequest(int pageIndex) {
        RequestParams requestParams;
        String searchKey = searchEditText.getText().toString().trim();
        if (pendingSearch) {
            // When pendingSearch is set, every branch except type 11 builds a
            // KeywordSearchRequest.
            if (searchPostType == PostSalaryModel.ADROAD_NUM) {
                requestParams = new KeywordSearchRequest(searchKey, pageIndex, sort, category, jobState, province, salary, maxSalary, experience, searchPostType, postId);
            } else if (searchPostType == PostSalaryModel.STYDY_NUM) {
                requestParams = new KeywordSearchRequest(searchKey, pageIndex, searchPostType, postId);
            } else if (type == 9 && !refreshed) {
                requestParams = new KeywordSearchRequest(name, pageIndex);
            } else if (searchPostType == 0 && type == 11) {
                requestParams = new JobSearchUrlRequest(pageIndex, sort, postIds, jobState, province, salary, maxSalary);
                type = 0;
            } else {
                if (searchPostType == 0) {
                    requestParams = new KeywordSearchRequest(searchKey, pageIndex, sort, category, jobState, province, salary, maxSalary, experience, searchPostType, postId);
                } else {
                    requestParams = new KeywordSearchRequest(searchKey, pageIndex, sort, category, jobState, province, salary, maxSalary, experience, searchPostType, postId);
                }
            }
        } else {
            if (searchPostType == PostSalaryModel.ADROAD_NUM) {
                requestParams = new JobSearchUrlRequest(searchKey, pageIndex, sort, category, jobState, province, salary, maxSalary, experience, searchPostType, postId);
            } else if (searchPostType == PostSalaryModel.STYDY_NUM) {
                requestParams = new JobSearchUrlRequest(searchKey, pageIndex, searchPostType, postId);
            } else if (type == 9 && !refreshed) {
                requestParams = new JobSearchUrlRequest(name, pageIndex, postId);
                type = 0;
            } else if (type == 11) {
                requestParams = new JobSearchUrlRequest(pageIndex, sort, postIds, jobState, province, salary, maxSalary);
                type = 0;
            } else {
                if (searchPostType == 0) {
                    requestParams = new JobSearchUrlRequest(searchKey, pageIndex, sort, category, jobState, province, salary, maxSalary, experience, searchPostType, postId);
                } else {
                    requestParams = new JobSearchUrlRequest(searchKey, pageIndex, sort, category, jobState, province, salary, maxSalary, experience, searchPostType, postId);
                }
            }
        }
        return requestParams;
    }

    /**
     * Called on each successful response. History is always hidden. The filter bar is hidden only
     * when searchPostType matches STYDY_NUM after failing the earlier checks.
     */
    private void updateSelectedViewVisibility() {
        historyScrollView.setVisibility(View.GONE);
        if (searchPostType == PostSalaryModel.ADROAD_NUM || searchPostType == 0) {
            selectedView.setVisibility(View.VISIBLE);
        } else if (searchPostType == PostSalaryModel.STYDY_NUM) {
            selectedView.setVisibility(View.GONE);
        } else {
            selectedView.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.clear_history_btn:
                cleanHistory();
                break;
            case R.id.setting:
                // 跳转到设置求职意向页面
                Intent intent = new Intent(this, ResumeJobIntentionActivity.class);
                // Opens the job-intention screen with type 2 and the current resume id, then
                // records the action.
                intent.putExtra("type", 2);
                intent.putExtra("ResumeId", ResumeDetailHolder.getInstance().getResumeDetail().id);
                startActivity(intent);

                EventTracker.trackPageAction("搜索页面", "无匹配岗位去设置", 105005);

                break;
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Page timing starts here and ends in onPause, so each visible period is counted once.
        TCAgent.onPageStart(ZcqApplication.instance(), "职位搜索页");
        EventTracker.onEvent("职位搜索页", "搜索页加载", 100031, null);
    }

    @Override
    protected void onPause() {
        super.onPause();
        TCAgent.onPageEnd(ZcqApplication.instance(), "职位搜索页");
        EventTracker.onEvent("职位搜索页", "搜索页切出", 100032, null);
    }

    /**
     * Builds the tracking payload shared by all search entry points. A JSONException is printed,
     * and the object is returned with whatever fields were already added.
     */
    private JSONObject buildTrackParams(String searchType, String key, String value) {
        JSONObject params = new JSONObject();
        try {
            params.put("page_title", "搜索");
            params.put("SearchType", searchType);
            params.put(key, value);
            params.put("$title", "搜索");
            params.put("$screen_name", "搜索页");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }

    @Override
    public void onBackPressed() {
        // Routes the system back key through the same logic as the title bar back button.
        handleBackAction();
    }

    @Override
    protected void onDestroy() {
        // Unregisters before the base class is destroyed, so no filter event is delivered to a
        // destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


}
