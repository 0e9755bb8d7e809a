/*
 * A job search screen with a keyword box in the title bar, a search-history list, and a paged
 * result list. Submitting a keyword or tapping a history entry loads page 0 through
 * JobListRequest, and load-more fetches later pages. History is saved in AppPreferences under
 * KEY_SEARCH_VALUES as one comma-joined string, newest first, and mirrored in historyList, which
 * also backs the ListView's adapter. Editing the text clears the results and shows the history
 * again. Pull-to-refresh does nothing here.
 */
package com.torrerel.zcqapp.communal.ui;

import android.os.Bundle;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.tendcloud.tenddata.TCAgent;
import com.torrerel.volley.VolleyError;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.AppPreferences;
import com.torrerel.commonbase.util.ToastHelper;
import com.torrerel.zcqapp.base.ZcqApplication;
import com.torrerel.zcqapp.base.net.JsonResponseCallback;
import com.torrerel.zcqapp.base.ui.BaseActivity;
import com.torrerel.zcqapp.base.widget.refreshlayout.IVerticalRefreshListener;
import com.torrerel.zcqapp.base.widget.refreshlayout.PullRefreshLayout;
import com.torrerel.zcqapp.communal.request.JobListRequest;
import com.torrerel.zcqapp.communal.widget.SearchTitleBar;
import com.torrerel.zcqapp.main.model.WorkModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchActivity extends BaseActivity implements View.OnClickListener {

    private PullRefreshLayout resultLayout;
    private WorkListAdapter resultAdapter;
    private EditText searchEdit;
    private View emptyView;
    private String type;
    /**
     * Starts empty and is replaced by the parsed preference value in initHistory. The ArrayAdapter
     * holds this same list, so changes to it appear after notifyDataSetChanged.
     */
    private List<String> historyList;
    private LinearLayout historyLayout;
    private ArrayAdapter<String> historyAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_search);
        SearchTitleBar titleBar = (SearchTitleBar) findViewById(R.id.title_bar);
        titleBar.showSubmitButton();
        titleBar.setSubmitButtonText(getResources().getString(R.string.master_all_search));
        searchEdit = titleBar.getEditViewonText();
        titleBar.setSubmitOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The length check counts spaces, so a blank entry like "  " passes. loadData then
                // trims it and only shows a toast, while saveHistory skips saving it.
                if (searchEdit.getText().length() > 0) {
                    saveHistory();
                    page = 0;
                    loadData(page);
                    hideKeyBoard();
                }
            }
        });
        resultLayout = (PullRefreshLayout) findViewById(R.id.listview);
        resultAdapter = new WorkListAdapter(this);
        resultLayout.setOnVerticalRefreshListener(refreshListener);
        resultLayout.setAdapter(resultAdapter);
        resultLayout.setAllowDragged(false);
        emptyView = findViewById(R.id.empaty_view);
        type = getIntent().getStringExtra("extra_key_type");

        String keyword = getIntent().getStringExtra("extra_key_keyword");
        if (!TextUtils.isEmpty(keyword)) {
            // Set before the text watcher is attached, so this prefill does not run onTextChanged
            // while historyLayout is still unassigned.
            searchEdit.setText(keyword);
        }
        // Must exist before initHistory runs, because initHistory keeps this empty list when
        // nothing is stored.
        historyList = new ArrayList<String>();
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // The keyboard's search action is consumed but starts no search; searches start
                // only from the submit button or a history tap. Other actions return false for
                // default handling.
                if (i == EditorInfo.IME_ACTION_SEARCH) {

                    return true;
                }
                return false;
            }
        });
        searchEdit.addTextChangedListener(new android.text.TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit, including a history tap's setText, drops the shown results and
                // switches back to the history view.
                resultAdapter.clear();
                historyLayout.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
                resultLayout.setVisibility(View.GONE);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        searchEdit.requestFocus();
        initHistory();
    }

    public void initHistory() {
        historyLayout = (LinearLayout) findViewById(R.id.search_history_ll);
        ListView historyListView = (ListView) findViewById(R.id.search_history_lv);
        findViewById(R.id.clear_history_btn).setOnClickListener(this);
        String value = AppPreferences.getInstance().getString("KEY_SEARCH_VALUES", "");
        if (!TextUtils.isEmpty(value)) {
            List<String> historys = new ArrayList<String>();
            // String.split drops trailing empty strings, so the stored value "b,a," gives ["b",
            // "a"]. A keyword that contains a comma is read back as two entries.
            String[] array = value.split(",");
            for (String s : array) {
                historys.add(s);
            }
            historyList = historys;
        }
        historyLayout.setVisibility(View.VISIBLE);
        historyAdapter = new ArrayAdapter<String>(this, R.layout.item_search_history, historyList);
        historyListView.setAdapter(historyAdapter);
        historyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The row position indexes historyList directly, because the adapter wraps that
                // list. The entry is already in history, so it is searched without being saved
                // again.
                searchEdit.setText(historyList.get(i));
                searchEdit.setSelection(historyList.get(i).length());
                historyLayout.setVisibility(View.GONE);
                page = 0;
                loadData(page);
            }
        });
        historyAdapter.notifyDataSetChanged();
        resultLayout.setVisibility(View.GONE);
    }

    /**
     * Prepends the trimmed keyword to both the stored string and the list. For example, saving "b"
     * over a stored "a," writes "b,a," and puts "b" at index 0.
     */
    public void saveHistory() {
        String key = searchEdit.getText().toString().trim();
        String value = AppPreferences.getInstance().getString("KEY_SEARCH_VALUES", "");
        // The duplicate test compares whole entries in the list, which mirrors the stored string.
        if (!TextUtils.isEmpty(key) && !historyList.contains(key)) {
            AppPreferences.getInstance().putString("KEY_SEARCH_VALUES", key + "," + value);
            historyList.add(0, key);
        }
        historyAdapter.notifyDataSetChanged();
    }

    /**
     * Clears the list in place rather than replacing it, so the adapter sharing it shows no rows.
     */
    public void clearHistory() {
        AppPreferences.getInstance().remove("KEY_SEARCH_VALUES");
        historyList.clear();
        historyAdapter.notifyDataSetChanged();
        historyLayout.setVisibility(View.GONE);
        ToastHelper.getInstance().setText("清楚搜索历史成功").show();
    }

    private int page = 0;

    /**
     * Always switches to the result view first, even when the keyword is empty and only a toast
     * follows. Page 0 opens the blocking dialog.
     */
    private void loadData(final int pageNum) {
        historyLayout.setVisibility(View.GONE);
        resultLayout.setVisibility(View.VISIBLE);
        String keyword = searchEdit.getText().toString().trim();
        if (TextUtils.isEmpty(keyword)) {
            ToastHelper.getInstance().setText(getResources().getString(R.string.master_text_login)).show();
        } else {
            if (pageNum == 0) {
                onStartLoading("搜索中，请稍后...");
            }
            JobListRequest request = new JobListRequest(pageNum, "createTime", keyword);
            netUtil.request(request, new JsonResponseCallback() {
                ArrayList<Object> models;

                @Override
                public void parseJson(JSONObject jsonObject, boolean isPulling) throws Exception {
                    super.parseJson(jsonObject, isPulling);
                    models = new ArrayList<>();
                    // optJSONArray returns null when "content" is missing, and the null check
                    // below leaves models empty in that case.
                    JSONArray array = jsonObject.optJSONObject("data").optJSONArray("content");
                    if (array != null) {
                        for (int i = 0; i < array.length(); i++) {
                            WorkModel item = new WorkModel(array.optJSONObject(i));
                            models.add(item);
                        }
                    }
                }

                @Override
                public void updateUI(String jsonString, boolean cache) {
                    super.updateUI(jsonString, cache);
                    if (mCode == 200) {
                        // An empty first page shows the empty view and the history again and hides
                        // the result list. Any non-200 code shows the server's message as a toast.
                        if (pageNum == 0 && models.size() == 0) {
                            emptyView.setVisibility(View.VISIBLE);
                            resultLayout.setVisibility(View.GONE);
                            resultLayout.setEmptyView(emptyView);
                            historyLayout.setVisibility(View.VISIBLE);
                        } else {
                            emptyView.setVisibility(View.GONE);
                            resultLayout.setVisibility(View.VISIBLE);
                            historyLayout.setVisibility(View.GONE);
                            resultAdapter.setData(pageNum == 0, 15, resultLayout, models);
                        }
                    } else {
                        ToastHelper.getInstance().setText(message).show();
                    }
                    onEndLoading();
                }

                @Override
                public void onError(VolleyError error) {
                    super.onError(error);
                    // Errors close the dialog and keep the view state. A failed later page is asked
                    // for again by the next load-more.
                    if (pageNum > 0 && page == pageNum) {
                        page = pageNum - 1;
                    }
                    onEndLoading();
                }
            });
        }
    }

    /**
     * Only load-more does anything. It raises page before loading, and onError in loadData lowers
     * it again if that page fails.
     */
    private IVerticalRefreshListener refreshListener = new IVerticalRefreshListener() {
        @Override
        public void onRefresh() {

        }

        @Override
        public void onLoadMore() {
            page++;
            loadData(page);
        }

        @Override
        public void onRefreshing(boolean refreshing) {

        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int state) {

        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

        }
    };

    @Override
    public void onClick(View v) {
        // The clear-history button is the only view routed here.
        switch (v.getId()) {
            case R.id.clear_history_btn://清楚搜索历史
                clearHistory();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A fixed page name, so each start and end share the same name.
        TCAgent.onPageStart(ZcqApplication.instance(), "搜索页面");
    }

    @Override
    protected void onPause() {
        super.onPause();
        TCAgent.onPageEnd(ZcqApplication.instance(), "搜索页面");
    }
}
