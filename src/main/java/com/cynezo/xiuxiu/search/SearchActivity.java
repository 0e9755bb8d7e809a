/*
 * Runs a search screen that, before any query, shows hot keywords and recommended works from the
 * server plus a locally stored search history, and after a query shows paged results. A search can
 * start from the search button, the keyboard search action, a history row or a hot keyword. Each
 * of these saves a SearchKey to SearchHistoryStore and then calls search, which appends results to
 * searchResults and swaps the recommendation panel for the result panel. Editing the text resets
 * paging and swaps the panels back, so the next search starts again from page one. The banner ad
 * is paused when a search starts and resumed when results are dismissed with the cancel button or
 * back.
 */
package com.cynezo.xiuxiu.search;

import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.cynezo.xiuxiu.R;
import com.cynezo.xiuxiu.XXApplication;
import com.cynezo.xiuxiu.bean.BeanParser;
import com.cynezo.xiuxiu.bean.Recommend;
import com.cynezo.xiuxiu.bean.SearchKey;
import com.cynezo.xiuxiu.bean.Work;
import com.cynezo.xiuxiu.common.BaseActivity;
import com.cynezo.xiuxiu.common.OnTextChangeListener;
import com.cynezo.xiuxiu.common.utils.AppUtils2;
import com.cynezo.xiuxiu.common.utils.JsonUtils;
import com.cynezo.xiuxiu.common.utils.PreferenceUtils;
import com.cynezo.xiuxiu.common.ThemeColors;
import com.cynezo.xiuxiu.common.callback.JsonCallback;
import com.cynezo.xiuxiu.common.pull2refresh.LoadFooterView;
import com.cynezo.xiuxiu.common.pull2refresh.layout.BaseFooterView;
import com.cynezo.xiuxiu.common.pull2refresh.layout.PullRefreshLayout;
import com.cynezo.xiuxiu.common.scrollayout.RecyclerFrameLayout;
import com.cynezo.xiuxiu.common.scrollayout.ScrollLayout;
import com.cynezo.xiuxiu.common.view.FlowLayout;
import com.cynezo.xiuxiu.common.view.PowerEditText;
import com.cynezo.xiuxiu.net.ApiClient;
import com.cynezo.xiuxiu.newad.AdManager;
import com.cynezo.xiuxiu.newad.entity.AdFeedBean;
import com.cynezo.xiuxiu.newad.view.AD_Banner_View;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

public class SearchActivity extends BaseActivity{

    public static final String AD_SEARCH_LIST_ID = "908666150";
    private PowerEditText searchEditText;
    private SearchHistoryAdapter searchHistoryAdapter;
    private HotSearchWorkAdapter hotSearchWorkAdapter;// 推荐小说
    private SearchResultAdapter searchResultAdapter;
    private String lastKeyWord;
    private TextView searchButton;

    @BindView(R.id.banner_ad_box)
    AD_Banner_View adBannerView;

    @BindView(R.id.resultPanel)
    View mResultPanel;

    @BindView(R.id.resultNum)
    TextView mResultNum;

    @BindView(R.id.refreshLayout)
    PullRefreshLayout mRefreshLayout;

    @BindView(R.id.loadFooter)
    LoadFooterView mLoadFooter;

    @BindView(R.id.resultView)
    RecyclerView mResultView;

    @BindView(R.id.scrollLayout)
    ScrollLayout mScrollLayout;

    @BindView(R.id.recommendLayout)
    View mRecommendLayout;

    @BindView(R.id.recyclerFrameLayout)
    RecyclerFrameLayout mRecyclerFrameLayout;

    @BindView(R.id.hotSearchKeyLayout)
    View mHotSearchKeyLayout;

    @BindView(R.id.switchKeys)
    View mSwitchKeys;

    @BindView(R.id.flowLayout)
    FlowLayout mFlowLayout;

    @BindView(R.id.hotSearchWorkLayout)
    View mHotSearchWorkLayout;

    @BindView(R.id.hotSearchRecyclerView)
    RecyclerView mHotSearchRecyclerView;

    /**
     * Every non-empty keyword parsed from the server's hot_words, before any are picked for
     * display.
     */
    private List<String> hotKeys = new ArrayList<>();
    /**
     * The at most ten keywords currently shown; hotKeyItemClickListener indexes into this list, so
     * it must match what the FlowLayout adapter was built from.
     */
    private List<String> displayKeys = new ArrayList<>();

    /**
     * Every recommended work parsed from bookList, before any are picked for display.
     */
    private List<Recommend> recommendWorks = new ArrayList<>();

    /**
     * The at most three works shown; this same instance belongs to hotSearchWorkAdapter, so it is
     * cleared and refilled rather than replaced.
     */
    private List<Recommend> displayWorks = new ArrayList<>();

    /**
     * Shared by reference with searchHistoryAdapter; loadSearchHistory only appends, so a reload
     * must clear it first.
     */
    private List<SearchKey> searchHistory = new ArrayList<>();
    /**
     * Collects results across pages and is shared with SearchResultAdapter; a text edit empties
     * it.
     */
    private List<Work> searchResults = new ArrayList<>();

    /**
     * Next page number to request, starting at 1; search raises it after each successful load and
     * a text edit sets it back to 1.
     */
    private int page = 1;
    /**
     * Number of result pages at 20 per page, computed only when page 1 loads.
     */
    private int pageCount = 0;
    int screenWidth = PreferenceUtils.getScreenWidth();
    RecyclerView historyView;
    private TTAdNative adNative;

    @Override
    protected void initializeView() {
        setContentView(R.layout.activity_search);
        // Fills the @BindView fields, so it must run before any of them is used below.
        ButterKnife.bind(this);
        // 头条
        adNative = AdManager.get().createAdNative(getApplicationContext());

        View customTitleView = LayoutInflater.from(context).inflate(R.layout.layout_search_title_bar, mTitleBar, false);
        mTitleBar.setCustomTitleView(customTitleView);
        searchButton = (TextView) customTitleView.findViewById(R.id.search);
        searchButton.setOnClickListener(searchClickListener);
        searchEditText = (PowerEditText) customTitleView.findViewById(R.id.editText);
        View backTextView = customTitleView.findViewById(R.id.back);
        backTextView.setOnClickListener(backClickListener);
        // 初始化视图

        mHotSearchRecyclerView.setLayoutManager(new GridLayoutManager(context, 3));

        // The history list is the scroll view inside mRecyclerFrameLayout, and that frame is
        // registered as the scrollable container of mScrollLayout's helper.
        historyView = (RecyclerView) mRecyclerFrameLayout.getScrollView();
        historyView.setLayoutManager(new LinearLayoutManager(context));

        mScrollLayout.getHelper().setScrollableContainer(mRecyclerFrameLayout);

        mResultView.setLayoutManager(new LinearLayoutManager(context));
        mLoadFooter.setOnLoadListener(loadMoreListener);
        searchEditText.setOnTextChangeListener(textChangeListener);
        searchEditText.setOnEditorActionListener(editorActionListener);
        mLoadingLayout.setVisibility(View.GONE);
        mContentLayout.setVisibility(View.VISIBLE);
        // A zero return from loadAd hides the banner; 10049 is also the code onEventBus matches to
        // bind a banner ad.
        if (adBannerView.loadAd("1", this, 10049) == 0) {
            adBannerView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        adBannerView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();

        adBannerView.onPause();
    }

    @Override
    protected void initializeData() {
        // Registered here and unregistered in onDestroy; onEventBus is delivered on the main
        // thread.
        EventBus.getDefault().register(this);
        // Each adapter gets the activity's own list, so later changes plus notifyDataSetChanged
        // show without a new adapter; historyView must already be set by initializeView.
        hotSearchWorkAdapter = new HotSearchWorkAdapter(context, displayWorks);
        mHotSearchRecyclerView.setAdapter(hotSearchWorkAdapter);

        searchHistoryAdapter = new SearchHistoryAdapter(context, searchHistory);
        historyView.setAdapter(searchHistoryAdapter);
        searchHistoryAdapter.setOnItemClickListener(historyItemClickListener);
        // 获取热门关键字
        loadHotWords();
        // 获取搜索历史
        loadSearchHistory();
    }

    @Override
    protected void onDestroy() {
        adBannerView.release();
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(Message message) {
        // Code 10015 clears and reloads history; without the clear, the appending reload would
        // show every entry twice.
        if (message.what == 10015) {
            // 重新获取搜索历史
            searchHistory.clear();
            loadSearchHistory();
        } else if (message.what == 10049) {
            //读取Banner广告
            AdFeedBean adFeedBean = (AdFeedBean) message.obj;
            adBannerView.bindAd(adFeedBean);

        }
    }

    /**
     * Appends every stored key and refreshes the list; it does not clear it.
     */
    private void loadSearchHistory() {
        searchHistory.addAll(SearchHistoryStore.getAll());
        searchHistoryAdapter.notifyDataSetChanged();
    }

    // 获取热门关键字
    private void loadHotWords() {
        // Only ServerNo "SN000" fills the lists. The panel is hidden when both lists are empty, on
        // any other ServerNo and on failure, and each section is hidden when its own list is
        // empty.
        ApiClient.getSearchRecommend(new JsonCallback() {
            @Override
            public void onSuccess(JSONObject rootJson) {
                String serverNo = JsonUtils.getString(rootJson, "ServerNo");
                if ("SN000".equals(serverNo)) {
                    JSONObject data = JsonUtils.getJSONObject(rootJson, "ResultData");
                    String hotWords = JsonUtils.getString(data, "hot_words");
                    // 热门关键字
                    String[] words = hotWords.split(";");
                    for (String word : words) {
                        word = word.trim();
                        if (!TextUtils.isEmpty(word))
                            hotKeys.add(word.split("#")[0]);
                    }
                    // 推荐作品
                    JSONArray bookList = JsonUtils.getJSONArray(data, "bookList");
                    // A missing bookList leaves recommendWorks empty instead of throwing.
                    for (int i = 0; bookList != null && i < bookList.length(); i++) {
                        JSONObject jsonObject = JsonUtils.getJSONObject(bookList, i);
                        Recommend work = Recommend.get(jsonObject);
                        recommendWorks.add(work);
                    }
                    if (hotKeys.size() == 0 && recommendWorks.size() == 0) {
                        mRecommendLayout.setVisibility(View.GONE);
                    } else {
                        mRecommendLayout.setVisibility(View.VISIBLE);
                        if (hotKeys.size() == 0) {
                            mHotSearchKeyLayout.setVisibility(View.GONE);
                        } else {
                            mHotSearchKeyLayout.setVisibility(View.VISIBLE);
                            showHotKeys();
                            // 是否显示切换按钮
                            if (hotKeys.size() <= 10) {
                                mSwitchKeys.setVisibility(View.GONE);
                            } else {
                                mSwitchKeys.setVisibility(View.VISIBLE);
                            }
                        }
                        if (recommendWorks.size() == 0) {
                            mHotSearchWorkLayout.setVisibility(View.GONE);
                        } else {
                            mHotSearchWorkLayout.setVisibility(View.VISIBLE);
                            showHotWorks();
                        }

                    }
                } else {
                    mRecommendLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(String msg) {
                mRecommendLayout.setVisibility(View.GONE);
            }
        });
    }

    // 显示热门关键字
    private void showHotKeys() {
        displayKeys.clear();
        // Each value from randomIndexes is used as a 1-based position, hence the minus one; the
        // loop stops at ten or the list size, so with four keys all four show.
        int indexs[] = AppUtils2.randomIndexes(hotKeys.size());
        for (int i = 0; i < 10 && i < hotKeys.size(); i++) {
            displayKeys.add(hotKeys.get(indexs[i] - 1));
        }
        HotKeyAdapter hotKeyAdapter = new HotKeyAdapter(context, displayKeys, hotKeyItemClickListener);
        mFlowLayout.setAdapter(hotKeyAdapter);
    }

    private void showHotWorks() {
        displayWorks.clear();
        // Same picking as showHotKeys, capped at three works; the adapter already holds
        // displayWorks, so a refresh is enough.
        int indexs[] = AppUtils2.randomIndexes(recommendWorks.size());
        for (int i = 0; i < 3 && i < recommendWorks.size(); i++) {
            displayWorks.add(recommendWorks.get(indexs[i] - 1));
        }
        hotSearchWorkAdapter.notifyDataSetChanged();
    }

    @OnClick
    void onSwitchKeys() {
        showHotKeys();
    }

    @OnClick
    void onClearClick() {
        SearchHistoryStore.clear();
    }

    long lastTime = 0;

    private View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onBackPressed();
        }
    };

    /**
     * The button is both search and cancel: its text is TEXT_SEARCH until a search succeeds and
     * then TEXT_CANCEL. In cancel mode it resumes the banner and empties the field, which runs
     * textChangeListener and restores the recommendation panel.
     */
    private View.OnClickListener searchClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (ThemeColors.TEXT_SEARCH.equals(searchButton.getText().toString())) {
                // Blank or whitespace-only input only shows a toast; otherwise the key is saved
                // with the current time in seconds before searching.
                String keyWord = searchEditText.getText().toString().trim();
                if (TextUtils.isEmpty(keyWord)) {
                    XXApplication.toast(2, "请输入搜索关键字");
                } else {
                    SearchKey searchKey = new SearchKey();
                    searchKey.keyWord = keyWord;
                    searchKey.timestamp = AppUtils2.currentSeconds();
                    SearchHistoryStore.save(searchKey);
                    search(searchKey.keyWord);
                }
            } else {
                adBannerView.onResume();
                searchEditText.setText("");
            }
        }
    };

    private OnTextChangeListener textChangeListener = new OnTextChangeListener() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            mScrollLayout.setVisibility(View.VISIBLE);
            mResultPanel.setVisibility(View.GONE);
            searchButton.setText(ThemeColors.TEXT_SEARCH);
            page = 1;
            pageCount = 0;
            searchResults.clear();
            // searchResultAdapter stays null until the first page of a search has loaded.
            if (searchResultAdapter != null)
                searchResultAdapter.setKeyWord("");
        }
    };

    private TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Returns true only when a non-blank search was started, so other actions and blank
            // input fall through to default handling.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                String keyWord = searchEditText.getText().toString().trim();
                if (TextUtils.isEmpty(keyWord)) {
                    XXApplication.toast(2, "请输入搜索关键字");
                } else {
                    SearchKey searchKey = new SearchKey();
                    searchKey.keyWord = keyWord;
                    searchKey.timestamp = AppUtils2.currentSeconds();
                    SearchHistoryStore.save(searchKey);
                    search(searchKey.keyWord);
                    return true;
                }
            }
            return false;
        }
    };

    private SearchHistoryAdapter.OnItemClickListener historyItemClickListener = new SearchHistoryAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(int position) {
            // The saved key gets a fresh timestamp and is saved again, then put in the field with
            // the cursor at its end before the search.
            SearchKey searchKey = searchHistory.get(position);
            searchKey.timestamp = AppUtils2.currentSeconds();
            SearchHistoryStore.save(searchKey);
            searchEditText.setText(searchKey.keyWord);
            searchEditText.setSelection(searchKey.keyWord.length());
            search(searchKey.keyWord);
        }
    };

    private HotKeyAdapter.OnItemClickListener hotKeyItemClickListener = new HotKeyAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(int position) {
            // The position indexes displayKeys, the same list the FlowLayout adapter shows.
            String keyWord = displayKeys.get(position);
            SearchKey searchKey = new SearchKey();
            searchKey.keyWord = keyWord;
            searchKey.timestamp = AppUtils2.currentSeconds();
            SearchHistoryStore.save(searchKey);
            searchEditText.setText(searchKey.keyWord);
            searchEditText.setSelection(searchKey.keyWord.length());
            search(keyWord);
        }
    };

    private BaseFooterView.OnLoadListener loadMoreListener = new BaseFooterView.OnLoadListener() {
        @Override
        public void onLoad(BaseFooterView footer) {
            // Reads the keyword from the field again and relies on page having been advanced by
            // the previous successful search.
            String keyWord = searchEditText.getText().toString().trim();
            if (TextUtils.isEmpty(keyWord)) {
                XXApplication.toast(2, "请输入搜索关键字");
            } else {
                search(keyWord);
            }
        }
    };

    private void search(String keyWord) {
        // The banner is paused, the keyboard hidden and a loading dialog shown before the request;
        // both callbacks dismiss the dialog.
        adBannerView.onPause();
        AppUtils2.hideSoftInput(searchEditText, context);
        showLoading("正在搜索···");
        ApiClient.search(keyWord, 1, page, new JsonCallback() {
            @Override
            public void onSuccess(JSONObject rootJson) {
                dismissLoading();
                String serverNo = JsonUtils.getString(rootJson, "ServerNo");
                if ("SN000".equals(serverNo)) {
                    JSONObject data = JsonUtils.getJSONObject(rootJson, "ResultData");
                    // Results are used only when ResultData status is 1; otherwise the server's
                    // msg is shown as a toast.
                    if (JsonUtils.getInt(data, "status") == 1) {
                        if (mRefreshLayout.isRefreshing()) {
                            mRefreshLayout.finishRefreshing();
                        }
                        if (page == 1) {
                            int total = JsonUtils.getInt(data, "total");
                            // Example: total 45 gives 45 % 20 = 5, so pageCount = 2 + 1 = 3; total
                            // 40 gives 2; total 0 gives 0, and the footer is turned off.
                            pageCount = total % 20 == 0 ? total / 20 : total / 20 + 1;
                            mRefreshLayout.setHasFooter(pageCount > 1);
                            mResultNum.setText(String.valueOf(total));

                        }
                        JSONArray lists = JsonUtils.getJSONArray(data, "lists");
                        // Rows are appended, so page 2 follows page 1 in searchResults, and a
                        // missing lists array adds nothing.
                        for (int i = 0; lists != null && i < lists.length(); i++) {
                            JSONObject jsonObject = JsonUtils.getJSONObject(lists, i);
                            Work work = BeanParser.getWork(jsonObject);
                            searchResults.add(work);
                        }
                        if (page == 1) {
                            // Page 1 builds a new adapter over searchResults; later pages keep the
                            // existing one.
                            searchResultAdapter = new SearchResultAdapter(context, searchResults, null, PreferenceUtils.getScreenWidth());
                            mResultView.setAdapter(searchResultAdapter);
                        } else {
                            searchResultAdapter.setKeyWord(lastKeyWord);
                        }
                        lastKeyWord = keyWord;
                        mResultPanel.setVisibility(View.VISIBLE);
                        mScrollLayout.setVisibility(View.GONE);
                        searchButton.setText(ThemeColors.TEXT_CANCEL);
                        // The footer stays only while pages remain: after loading page 3 of 3,
                        // page is 4, which is greater than 3, so the footer is turned off.
                        page++;
                        mRefreshLayout.setHasFooter(page > pageCount ? false : true);
                    } else {
                        XXApplication.toast(3, JsonUtils.getString(data, "msg"));
                    }
                } else {
                    // Any ServerNo other than "SN000" is passed to ApiClient.handleServerNo.
                    ApiClient.handleServerNo(context, serverNo);
                }
            }

            @Override
            public void onFailure(String msg) {
                dismissLoading();
                XXApplication.toast(3, "网络罢工啦！");
            }
        });
    }

    @Override
    public void onBackPressed() {
        // While results are showing, back empties the field, which restores the recommendation
        // panel, and resumes the banner instead of leaving the screen.
        if (mResultPanel != null && mResultPanel.getVisibility() == View.VISIBLE) {
            searchEditText.setText("");
            adBannerView.onResume();
        } else {
            super.onBackPressed();
        }
    }

}
