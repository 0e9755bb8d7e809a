/*
 * Lists the adverts of one type in a paged, pull-to-refresh list, titled with a team name taken
 * from the launching intent. getBundle reads the type and name, and initView builds the list and
 * loads page 0. The refresh listener resets or advances the shared page counter before calling
 * loadAdverts. Each response fills the adapter, shows the empty view for an empty first page, or
 * toasts the server message; failed network requests for later pages roll the counter back.
 */
package com.torrerel.zcqapp.main;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.tendcloud.tenddata.TCAgent;
import com.torrerel.commonbase.util.ToastHelper;
import com.torrerel.volley.VolleyError;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.ZcqApplication;
import com.torrerel.zcqapp.base.net.NetCallback;
import com.torrerel.zcqapp.base.ui.BaseActivity;
import com.torrerel.zcqapp.base.ui.BaseTitleBar;
import com.torrerel.zcqapp.base.widget.refreshlayout.IVerticalRefreshListener;
import com.torrerel.zcqapp.base.widget.refreshlayout.PullRefreshLayout;
import com.torrerel.zcqapp.main.request.AdverListRequest;
import com.torrerel.zcqapp.users.model.AdverEntityModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

//获取更多广告界面
public class AdverMoreActivity extends BaseActivity {
    private PullRefreshLayout listLayout;
    private int page = 0;
    /**
     * Set in getBundle from the "type" and "TEAM_NAME" extras. If the intent has no extras,
     * adverType stays 0 and teamName stays null, and that null is then passed to the title bar.
     */
    private long adverType;
    private String teamName;
    private TextView emptyView;
    private AdverAdapter adverAdapter;
    /**
     * Refresh restarts at page 0; load-more increments the page field first, so the field holds
     * the latest requested page.
     */
    private IVerticalRefreshListener refreshListener = new IVerticalRefreshListener() {
        @Override
        public void onRefresh() {
            page = 0;
            loadAdverts(page);
        }

        @Override
        public void onLoadMore() {
            page++;
            loadAdverts(page);
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int position) {

        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int offsetX, int offsetY) {

        }

        @Override
        public void onRefreshing(boolean refreshing) {

        }
    };

    @Override
    protected void getBundle() {
        super.getBundle();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            adverType = bundle.getLong("type", 0);
            teamName = bundle.getString("TEAM_NAME", "");
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_adver_group_layout);
        BaseTitleBar titleBar = (BaseTitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(teamName);
        titleBar.bindActivity(this);

        listLayout = (PullRefreshLayout) findViewById(R.id.adver_listview);
        listLayout.setOnVerticalRefreshListener(refreshListener);
        emptyView = (TextView) findViewById(R.id.empty_view);
        adverAdapter = new AdverAdapter(this);
        listLayout.setAdapter(adverAdapter);

        page = 0;
        loadAdverts(page);
    }

    /**
     * 加载指定页的广告数据
     *
     * @param page 页码
     */
    private void loadAdverts(long page) {
        // The loading message is shown for every page here. The long parameter shadows the int
        // page field, so the callbacks see the page that was requested.
        this.onStartLoading("数据加载中，请稍后....");
        AdverListRequest request = new AdverListRequest(page, adverType);
        netUtil.request(request, new NetCallback() {
            ArrayList<Object> itemListAdver;

            @Override
            public void parseJson(JSONObject jobj, boolean fromCache) throws Exception {
                super.parseJson(jobj, fromCache);
                if (mCode == 200) {
                    // The list is created before the null checks, so a missing data object or
                    // content array still yields an empty list rather than none.
                    this.itemListAdver = new ArrayList<>();
                    JSONObject jsonObject = jobj.optJSONObject("data");
                    if (jsonObject == null) {
                        return;
                    }
                    JSONArray jsonArray = jsonObject.optJSONArray("content");
                    if (jsonArray == null) {
                        return;
                    }
                    for (int i = 0; i < jsonArray.length(); i++) {
                        AdverEntityModel model = new AdverEntityModel(jsonArray.getJSONObject(i));
                        itemListAdver.add(model);
                    }
                }
            }

            @Override
            public void updateUI(String response, boolean fromCache) {
                super.updateUI(response, fromCache);
                if (mCode == 200) {
                    // An empty first page hides the list and shows the empty view. Any other page
                    // goes to the adapter, where page 0 tells it to start over.
                    if (page == 0L && itemListAdver.size() == 0) {
                        listLayout.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                    } else {
                        listLayout.setVisibility(View.VISIBLE);
                        emptyView.setVisibility(View.GONE);
                        adverAdapter.setData(page == 0L, 15, listLayout, itemListAdver);
                    }
                } else {
                    // Non-200 responses show the server message as a toast and leave the page
                    // counter unchanged.
                    ToastHelper.getInstance().setText(message).show();
                }
                // The loading message and the pull indicator are both cleared after a response,
                // whatever its code.
                AdverMoreActivity.this.onEndLoading();
                listLayout.setRefreshing(false);
            }

            @Override
            public void onError(VolleyError volleyError) {
                super.onError(volleyError);
                // Rolls back only if no later request has moved the counter. For example,
                // load-more requests 3, it fails, the field goes back to 2, and the next load-more
                // retries 3. The int field is widened to long for this comparison.
                if (page > 0 && AdverMoreActivity.this.page == page) {
                    AdverMoreActivity.this.page--;
                }
                AdverMoreActivity.this.onEndLoading();
                listLayout.setRefreshing(false);
            }
        });

    }

    @Override
    protected void onPause() {
        super.onPause();
        // The page end here pairs with the page start in onResume under the same page name.
        TCAgent.onPageEnd(ZcqApplication.instance(), "获取广告页");
    }

    @Override
    protected void onResume() {
        super.onResume();
        TCAgent.onPageStart(ZcqApplication.instance(), "获取广告页");
    }
}
