/*
 * Lists a user's photo entries in a pull-to-refresh list, loading one cursor page at a time.
 * getBundle reads the user id, initView builds the list and loads the first page, and the refresh
 * listener either reloads from the start or fetches the next page. Each successful response stores
 * the next cursor and, on the first page only, the total count that titles the screen.
 */
package com.torrerel.zcqapp.users.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tendcloud.tenddata.TCAgent;
import com.torrerel.commonbase.util.gson.GsonUtils;
import com.torrerel.volley.VolleyError;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.ZcqApplication;
import com.torrerel.zcqapp.base.net.JsonResponseCallback;
import com.torrerel.zcqapp.base.ui.BaseActivity;
import com.torrerel.zcqapp.base.ui.BaseWhiteTitleBar;
import com.torrerel.zcqapp.base.widget.refreshlayout.IVerticalRefreshListener;
import com.torrerel.zcqapp.base.widget.refreshlayout.PullRefreshLayout;
import com.torrerel.zcqapp.users.model.NewCompanyImageModel;
import com.torrerel.zcqapp.users.request.UserCursorRequest;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 个人主页，相册
 */
public class NewPhotoActivity extends BaseActivity {


    private BaseWhiteTitleBar titleBar;
    private PullRefreshLayout listView;
    private NewPhotoAdapter adapter;
    private String userId;
    private TextView emptyView;
    private long totalCount;

    @Override
    protected void getBundle() {
        super.getBundle();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // The id defaults to an empty string when the extra is missing; loadPhotoPage sends it
            // as is.
            userId = bundle.getString("userId", "");
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    protected void initView() {
        super.initView();
        // The layout is set here, inside initView, before any view lookup.
        setContentView(R.layout.activity_new_photo);
        titleBar = (BaseWhiteTitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle("相册");
        emptyView = (TextView) findViewById(R.id.empty_view);
        listView = findViewById(R.id.listView);
        adapter = new NewPhotoAdapter(this);
        titleBar.setGotoTop(listView);
        listView.setAdapter(adapter);
        listView.setOnVerticalRefreshListener(refreshListener);
        loadPhotoPage(cursor);
    }

    /**
     * -1 means start from the first page; after each successful answer, it holds the cursor the
     * server returned for the next page.
     */
    private long cursor = -1;

    private IVerticalRefreshListener refreshListener = new IVerticalRefreshListener() {
        @Override
        public void onRefresh() {
            // Refresh resets the cursor so the next response replaces the list and re-reads the
            // total.
            cursor = -1;
            loadPhotoPage(cursor);
        }

        @Override
        public void onLoadMore() {
            // Load-more reuses the cursor saved by the last response.
            loadPhotoPage(cursor);
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

        }

        @Override
        public void onRefreshing(boolean isRefreshing) {
        }
    };

    /**
     * 加载用户的相册
     */
    private void loadPhotoPage(final long nextPage) {
        onStartLoading("数据请求中，请稍后...");
        // 2 is the same type value the introduce page sends when asking for photos.
        UserCursorRequest userCursorRequest = new UserCursorRequest(userId, 2, nextPage);
        netUtil.request(userCursorRequest, new JsonResponseCallback() {

            // Filled in parseJson and read in updateUI within the same callback object.
            ArrayList<NewCompanyImageModel> data;

            @Override
            public void parseJson(JSONObject response, boolean isCache) throws Exception {
                super.parseJson(response, isCache);
                if (mCode == 200) {
                    JSONObject bodyObject = response.optJSONObject("data");
                    data = GsonUtils.parseJsonArrayWithGson(bodyObject.optJSONArray("records").toString(), NewCompanyImageModel.class);
                    // Checked before cursor is overwritten just below, so the total is read only
                    // from a first-page response.
                    if (cursor == -1) {
                        totalCount = bodyObject.optLong("total");
                    }
                    cursor = bodyObject.optLong("cursor");
                }
            }

            @Override
            public void updateUI(String msg, boolean isCache) {
                super.updateUI(msg, isCache);
                if (mCode == 200) {
                    // A zero total shows the empty view and the bare title.
                    if (totalCount > 0) {
                        emptyView.setVisibility(View.GONE);
                        titleBar.setTitle(String.format("相册(%s)", totalCount));
                    } else {
                        titleBar.setTitle("相册");
                        emptyView.setVisibility(View.VISIBLE);
                        listView.setEmptyView(emptyView);
                    }
                    // nextPage == -1 tells the adapter this is a first-page load rather than an
                    // appended page.
                    adapter.setData(nextPage == -1, 15, listView, data);
                }
                // The loading state and refresh spinner are cleared for every code, not only 200;
                // onError clears them the same way.
                onEndLoading();
                listView.setRefreshing(false);
            }

            @Override
            public void onError(VolleyError volleyError) {
                super.onError(volleyError);
                onEndLoading();
                listView.setRefreshing(false);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page timing starts here and ends in onPause under the same page name.
        TCAgent.onPageStart(ZcqApplication.instance(), "相册列表页");
    }

    @Override
    protected void onPause() {
        super.onPause();
        TCAgent.onPageEnd(ZcqApplication.instance(), "相册列表页");
    }
}
